package com.jd.aips.verify.config;

import java.io.Serializable;

/**
 * Stand-in for the verify SDK's ID-card OCR entry of its config (not served): the type of the ID-card
 * verify config's two OCR entries; it holds nothing that the built code reads.
 */
public class IdCardOcrSdk implements Serializable {
}
