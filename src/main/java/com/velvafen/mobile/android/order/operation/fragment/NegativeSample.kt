package com.velvafen.mobile.android.order.operation.fragment

/**
 * One sample of a rejected selfie in FragmentMoreNegativeSamples: its picture and caption.
 */
class NegativeSample(val iconRes: Int, val text: String)
