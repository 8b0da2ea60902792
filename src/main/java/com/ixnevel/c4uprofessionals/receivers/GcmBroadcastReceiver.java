package com.ixnevel.c4uprofessionals.receivers;

/**
 * Declares no members and extends only Object, so it holds no state or behaviour.
 */
public class GcmBroadcastReceiver {
}
