package com.umeng.update;

/** Stand-in for the Umeng update SDK's update details (not served by any registry); there is never an update here. */
public class UpdateResponse {
}
