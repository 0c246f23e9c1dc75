package com.jd.aips.verify.config;

import java.io.Serializable;

/**
 * Stand-in for the verify SDK's base of its server-sent configs (not served): the type that the ID-card
 * verify config extends; it holds nothing that the built code reads.
 */
public class VerifyConfig implements Serializable {
}
