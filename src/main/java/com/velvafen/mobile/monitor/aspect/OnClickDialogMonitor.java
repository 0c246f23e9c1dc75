/*
 * Two after-advices record clicks on dialog listeners whose direct superclass has the simple name
 * OnClickListener: one for onClickDialog(Dialog, int) and one for onItemClick. Each reads fields
 * by reflection (mDialogId, mStrOperation, description) from that base class or from the listener
 * itself. From these it builds a target string that includes the clicked 'which' index and hands
 * it to BaseMonitor.setEventInfo as a 21000-type event. Reflection and cast failures are caught
 * and logged, so they don't reach the intercepted method.
 */
package com.velvafen.mobile.monitor.aspect;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.velvafen.mobile.monitor.pojo.EventInfo;

import java.lang.reflect.Field;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

import static timber.log.Timber.tag;

@Aspect
public class OnClickDialogMonitor extends BaseMonitor {

    private static final String ON_DIALOG_CLICK_EXECUTION = "execution(* *.onClickDialog(..))";
    private static final String ON_DIALOG_ITEMCLICK_EXECUTION = "execution(* *.onItemClick(..))";

    /**
     * Both constants hold the same simple class name, so both advices accept the same listener
     * base class.
     */
    private static final String ON_CLICK_DIALOG_LISTENER = "OnClickListener";
    private static final String ON_ITEM_CLICK_DIALOG_LISTENER = "OnClickListener";
    private static final String M_DIALOG_ID = "mDialogId";
    private static final String DESCRIPTION = "description";
    private static final String STR_OPERATION = "mStrOperation";


    @Pointcut(ON_DIALOG_CLICK_EXECUTION)
    public void traceOnDialogClick() {
    }

    @Pointcut(ON_DIALOG_ITEMCLICK_EXECUTION)
    public void traceOnDialogItemClick() {
    }

    /**
     * dialog onItemClick()
     *
     * @param joinPoint
     */
    @After("traceOnDialogItemClick()")
    public void onTraceDialogItemClick(JoinPoint joinPoint) {

        tag = tag(TAG);

        try {
            Object target = getTarget(joinPoint);
            EventInfo info = new EventInfo();

            // Only the direct superclass is checked, so a listener one level further down the
            // hierarchy is skipped.
            if (target == null || target.getClass() == null || target.getClass().getSuperclass() == null) {
                return;
            }

            Class<?> superclass = target.getClass().getSuperclass();
            String superClassName = superclass.getSimpleName();

            boolean classValid = ON_ITEM_CLICK_DIALOG_LISTENER.equals(superClassName);
            tag.d("onTraceDialogItemClick.superClassName[%s]", superClassName);
            if (!classValid) {
                return;
            }


            if (joinPoint.getArgs() == null || joinPoint.getArgs().length < 2 ) {
                return;
            }

            String operation = "";
            String dialogInfo ;

            // The unboxing cast requires an Integer second argument; anything else throws and ends
            // the advice through the outer catch.
            int which = (int) joinPoint.getArgs()[1];
            if (joinPoint.getArgs()[0] instanceof String) {
                try {

                    // getDeclaredField sees only fields declared on that exact class, and an
                    // inaccessible field makes field.get throw. Either failure is swallowed, and
                    // the event is still sent with an empty operation.
                    Field field = superclass.getDeclaredField(M_DIALOG_ID);

                    dialogInfo = "";
                    if (field != null) {

                        dialogInfo = (String) field.get(target);

                    }

                    // Example: mDialogId 'logout' and which 1 give 'logout:1'.
                    operation = dialogInfo + ":" + which;
                    tag.d("dialogInfo[%s]", dialogInfo);

                } catch (Exception e) {
                    e.printStackTrace();


                }
            } else if (joinPoint.getArgs()[0] instanceof Object) {

                operation = "";
                // The field is looked up on the listener's own class, then on its base class.
                // getDeclaredField throws when both lack it, so the null check below never takes
                // the else branch; that exception ends the advice.
                Field description;
                try {
                    description = target.getClass().getDeclaredField(DESCRIPTION);
                } catch (NoSuchFieldException e) {
                    description = superclass.getDeclaredField(DESCRIPTION);
                }

                if (description != null) {
                    try {
                        description.setAccessible(true);
                        // Example: description 'Share' and which 2 give 'Share2'. A null
                        // description throws here and leaves the operation empty.
                        operation = description.get(target).toString()+which+"";
                    } catch (Exception e) {
                        e.printStackTrace();
                        operation = "";
                    }
                } else {

                    operation = which + "";
                }


            } else {
                operation = "";
            }

            info.setEventType("21000");
            // The page is the base class's simple name rather than an activity. An empty operation
            // makes setEventInfo attach the callback instead.
            setEventInfo(joinPoint, info, superclass, operation, "");

        } catch (Exception e) {
            e.printStackTrace();
            tag.e(e.getMessage());
        }


    }


    /**
     * dialog ok and cancel
     *
     * @param joinPoint
     */
    @After("traceOnDialogClick()")
    public void onTraceDialogClick(JoinPoint joinPoint) {
        tag = tag(TAG);

        try {
            Object target = getTarget(joinPoint);
            EventInfo info = new EventInfo();

            if (target == null || target.getClass() == null || target.getClass().getSuperclass() == null) {
                return;
            }

            Class<?> superclass = target.getClass().getSuperclass();
            String superClassName = superclass.getSimpleName();
            boolean classValid = ON_CLICK_DIALOG_LISTENER.equals(superClassName);
            tag.d("onTracePositiveClick.superClassName[%s]", superClassName);
            if (!classValid) {
                return;
            }


            // onClickDialog must receive the Dialog first and the int index second; any other
            // shape is ignored.
            if (joinPoint.getArgs() == null || joinPoint.getArgs().length < 2 || !(joinPoint.getArgs()[0] instanceof Dialog)) {
                return;
            }

            Dialog dialog = (Dialog) joinPoint.getArgs()[0];
            int which = (int) joinPoint.getArgs()[1];

            Context context = dialog.getContext();

            try {

                // Both fields are read from the base class. A missing one throws
                // NoSuchFieldException, which is caught below, and then no event is posted.
                Field field = superclass.getDeclaredField(STR_OPERATION);
                Field field2 = null;
                if (field != null) {

                    field2 = superclass.getDeclaredField(M_DIALOG_ID);
                    String dialogInfo;
                    dialogInfo = (String) field.get(target);

                    String operation = "";
                    if (field2 != null) {
                        operation = (String) field2.get(target);
                    }
                    tag.d("dialogInfo[%s][%s]", dialogInfo, operation);
                    // A positive decor-view id is used as the target. Otherwise the reflected
                    // values form it: mDialogId 'pay', mStrOperation 'ok' and which 1 give
                    // 'pay:ok1'.
                    String dialogViewId = findDialogId(dialog, context);


                    String target2 = TextUtils.isEmpty(dialogViewId) ? operation + ":" + dialogInfo+which : dialogViewId;

                    info.setEventType("21000");
                    setEventInfo(joinPoint, info, context, target2);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
            tag.e(e.getMessage());
        }


    }

    private static final OnClickDialogMonitor ajc$perSingletonInstance = new OnClickDialogMonitor();

    /** The aspect's single instance, as AspectJ's weaver gives it to woven call sites. */
    public static OnClickDialogMonitor aspectOf() {
        return ajc$perSingletonInstance;
    }
}
