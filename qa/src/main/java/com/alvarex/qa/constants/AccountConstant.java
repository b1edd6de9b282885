/*
 * Fixed enterprise and user ids, quoted in the request alert messages.
 */
package com.alvarex.qa.constants;

public interface AccountConstant {
    String EnterpriseId = "120928094851698696";

    String UserId_autotest = "169475695670484999";
}
