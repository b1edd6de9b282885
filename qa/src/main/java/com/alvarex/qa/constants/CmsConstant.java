/*
 * A single fixed publish script id string for use by tests.
 */
package com.alvarex.qa.constants;

public interface CmsConstant {
    String PublishScripId = "manual_v-e4551e9b-e698-4bb5-9aec-2d4f039c8311";

}
