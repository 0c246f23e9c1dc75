package com.selroza.risk.identity.face.bean;

import java.util.List;

/**
 * Stand-in for the face-verification SDK's policy from its server (not served), as its JSON reads:
 * only the parts its copied classes read (the colour rules of the dazzle check).
 */
public class PolicyConfigForServer {
    public FaceDazzleSdk faceDazzleSdk = new FaceDazzleSdk();

    public static class FaceDazzleSdk {
        public Config config;
    }

    public static class Config {
        public List<FaceDazzleRule> face_dazzle_rules;
    }

    public static class FaceDazzleRule {
        public List<String> face_dazzle_colours;
    }
}
