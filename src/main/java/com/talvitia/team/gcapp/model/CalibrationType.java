/*
 * Names the three calibration kinds: bud, extract and ground.
 */
package com.talvitia.team.gcapp.model;

public enum CalibrationType {
    bud,
    extract,
    ground,
}
