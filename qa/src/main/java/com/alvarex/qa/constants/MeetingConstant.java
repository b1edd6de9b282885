/*
 * Fixed meeting job and media ids, kept as mutable static strings.
 */
package com.alvarex.qa.constants;

public class MeetingConstant {
    public static String MeetingJobId = "3245069";

    public static String MeetingMediaId = "v_328507e460934b5a84b3494934a93633";
}
