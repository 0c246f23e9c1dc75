/*
 * Pairs a state code with a ScanCheck and a ScanAction, and walks an ordered list of such steps to
 * find the first unmet one. Codes 0 and 100 are the two sentinel results. Each sentinel carries an
 * always-passing check and no action.
 */
package app.scan.step;

import app.scan.action.ScanAction;
import app.util3.CollectionUtils;

import java.util.List;

/**
 * 扫单步骤
 */

public class ScanStep {

    /**
     * 所有检查项均通过
     */
    public static ScanStep ALL_PASSED = new ScanStep(100);

    /**
     * 步骤列表为空或检查出错时返回
     */
    public static ScanStep NONE = new ScanStep(0);

    /**
     * 步骤状态码
     */
    public int stateCode;

    /**
     * 检查逻辑
     */
    public ScanCheck check;

    /**
     * 动作逻辑
     */
    public ScanAction action;

    /**
     * The check always passes and the action stays null, so getAction().run() would throw on a
     * step built this way.
     */
    public ScanStep(int stateCode) {
        this.stateCode = stateCode;
        this.check = new AlwaysPassCheck();
    }

    public ScanStep(int stateCode, ScanCheck check, ScanAction action) {
        this.stateCode = stateCode;
        this.check = check;
        this.action = action;
    }

    /**
     * 依次遍历步骤列表，找出第一个执行检查失败的步骤，作为当前步骤返回，以引导用户到这一步
     *
     * @return 第一个执行检查失败的步骤；
     * 如果遍历之间抛出异常，则返回NONE
     * 如果全部检查都通过，则返回ALL_PASSED
     */
    public static ScanStep findFirstUnmet(List<ScanStep> steps) {
        // A null or empty list yields NONE, the same result as a failed check call, not
        // ALL_PASSED.
        if (CollectionUtils.isEmpty(steps)) {
            return NONE;
        }

        // 查找第一个未达成条件
        for (ScanStep step : steps) {
            boolean isMet;
            try {
                // Checks run in list order and stop at the first false. For example, with steps 1,
                // 3 and 4 where 3 fails, step 4 is never checked.
                isMet = step.getCheck().check();
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception aborts the walk with NONE, even if a later step would have failed.
                return NONE;
            }
            if (isMet) continue;

            return step;
        }
        return ALL_PASSED;
    }

    public ScanCheck getCheck() {
        return check;
    }

    public ScanAction getAction() {
        return action;
    }

    /**
     * True for the two sentinels and for any step built with code 0 or 100.
     */
    public boolean isTerminal() {
        return stateCode == 0 || stateCode == 100;
    }

}
