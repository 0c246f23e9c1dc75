/*
 * Maps each UploadStep constant, by ordinal, to a branch number. The five start steps get 1 to 5,
 * and the matching end steps get 6 to 10 in the same order.
 */
package app.upload;

import com.velvafen.uploadlib.UploadStep;

/**
 * UploadStep 各枚举值对应的分支序号
 */
public final class UploadStepMapping {
    /**
     * The array is sized from values(), so every ordinal is in range. A constant not listed below
     * keeps the default value 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[UploadStep.values().length];

    static {
        $EnumSwitchMapping$0[UploadStep.TASK_START.ordinal()] = 1;
        $EnumSwitchMapping$0[UploadStep.SIGNATURE_START.ordinal()] = 2;
        $EnumSwitchMapping$0[UploadStep.JD_UPLOAD_START.ordinal()] = 3;
        $EnumSwitchMapping$0[UploadStep.CHUBAO_UPLOAD_START.ordinal()] = 4;
        $EnumSwitchMapping$0[UploadStep.QINIU_UPLOAD_START.ordinal()] = 5;
        $EnumSwitchMapping$0[UploadStep.TASK_END.ordinal()] = 6;
        $EnumSwitchMapping$0[UploadStep.SIGNATURE_END.ordinal()] = 7;
        $EnumSwitchMapping$0[UploadStep.JD_UPLOAD_END.ordinal()] = 8;
        $EnumSwitchMapping$0[UploadStep.CHUBAO_UPLOAD_END.ordinal()] = 9;
        $EnumSwitchMapping$0[UploadStep.QINIU_UPLOAD_END.ordinal()] = 10;
    }
}
