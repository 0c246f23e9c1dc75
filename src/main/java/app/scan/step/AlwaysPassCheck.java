/*
 * Because this check returns true, findFirstUnmet skips its step and moves on to the next.
 */
package app.scan.step;

/**
 * 当作为一个保底状态时，总是认为逻辑检查通过，提供绕过整个检查流程的能力
 * 在步骤列表中，请尽量把这一项放在列表最后
 */

public class AlwaysPassCheck implements ScanCheck {

    @Override
    public boolean check() throws Exception {
        return true;
    }
}
