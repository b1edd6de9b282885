package stubs;

/**
 * Starts the stand-ins for the outside servers: the sign-in service and applications on the given
 * port with the given account and password, and the chat robots on HTTPS port 443.
 * Arguments: port account password.
 */
public class StandIns {

    public static void main(String[] args) throws Exception {
        SignInStandIn.start(Integer.parseInt(args[0]), args[1], args[2]);
        RobotStandIn.start(443);
        System.out.println("stand-ins running: sign-in on port " + args[0] + ", robots on 443");
    }
}
