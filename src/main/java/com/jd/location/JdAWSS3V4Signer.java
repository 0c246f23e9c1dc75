package com.jd.location;

import com.amazonaws.services.s3.internal.AWSS3V4Signer;

/**
 * The S3 V4 signer YunSDKUtil registers under the signer name the server configures
 * (ShareDataManager.getYunSigner()) for the log file uploads; it signs as AWSS3V4Signer does.
 */
public class JdAWSS3V4Signer extends AWSS3V4Signer {
}
