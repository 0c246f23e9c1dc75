/*
 * Prints handover and merchant face sheets through one shared instance that owns a Bluetooth state
 * monitor, a connection helper and a batch renderer. Callers must call init() once before printing
 * or registering listeners; until then those calls only show a toast and return. A print request
 * passes three checks (initialized, connected, non-empty list) and is then handed to the renderer
 * with a type code that picks the layout. Both handover print methods first expand the list so
 * that each sheet is followed by a copy with the opposite isJDKeep flag.
 */
package app.print.sheet;

import android.content.Context;

import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.pojo.fetch.HandoverSheetEntity;
import com.velvafen.mobile.land.pojo.fetch.MerchantFaceSheetEntity;
import com.pelbeza.commons.view.DDToast;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.btprinter.callback.IndexCallback;
import app.btprinter.callback.ResultCallback;
import app.btprinter.connect.ConnectionHelper;
import app.util3.CollectionUtils;
import app.common.permission.ReflectFieldCopier;
import app.print.sheet.render.SheetBatchRenderer;
import app.util3.AppContextHolder;
import printer.btstate.BtStateMonitor;

/**
 * Singleton entry point for printing handover and merchant face sheets.
 */
public class SheetPrinter {

    /**
     * Set once by init() and never cleared, so a later init() call does not restart the executor
     * or the monitor.
     */
    boolean initialized;

    BtStateMonitor queue;

    ConnectionHelper connector;

    SheetBatchRenderer renderer;

    /**
     * Private so that the only instance is the one created in InstanceHolder; the parts are built
     * here but not started until init().
     */
    private SheetPrinter() {
        initialized = false;
        queue = new BtStateMonitor();
        renderer = new SheetBatchRenderer();
        connector = new ConnectionHelper();
    }

    /**
     * Holder-class idiom: INSTANCE is created the first time getInstance() touches this class, and
     * Java class initialization makes that creation happen only once across threads.
     */
    static class InstanceHolder {

        private final static SheetPrinter INSTANCE = new SheetPrinter();

        public static SheetPrinter get() {
            return INSTANCE;
        }

    }

    public static SheetPrinter getInstance() {
        return InstanceHolder.get();
    }

    public boolean isConnected() {
        return connector.isReady();
    }

    /**
     * Shared guard for the public methods: when init() has not run it shows the localized "please
     * init first" toast and returns false, so the caller quietly does nothing.
     */
    private boolean checkInitialized() {
        if (!initialized) {
            DDToast.s(AppContextHolder.getContext().getString(R.string.please_init_first));
            return false;
        }
        return true;
    }

    public void disconnect() {
        connector.reset();
    }

    /**
     * Builds a list twice the input size in which each original sheet is directly followed by a
     * field-by-field copy whose isJDKeep is inverted. For input [A(keep=true)] the result is
     * [A(true), A'(false)], so one sheet of each label is printed. Returns null when the input is
     * empty.
     */
    private List<HandoverSheetEntity> duplicateSheets(Collection<HandoverSheetEntity> sheets) {
        if (!CollectionUtils.isEmpty(sheets)) {
            List<HandoverSheetEntity> result = new ArrayList<>(sheets.size() * 2);
            for (HandoverSheetEntity sheet : sheets) {
                result.add(sheet);
                HandoverSheetEntity sheet2 = new HandoverSheetEntity();
                //自有框架复制一个复杂对象
                ReflectFieldCopier.copyMatchingFields(sheet, sheet2);
                sheet2.setJDKeep(!sheet.isJDKeep());
                result.add(sheet2);
            }
            return result;
        }
        return null;
    }

    /**
     * Order matters: the renderer's executor must exist before render() posts to it, and the
     * monitor must be started before listeners are added.
     */
    public void init() {
        if (!initialized) {
            renderer.initExecutor();
            queue.start();
            initialized = true;
        }
    }

    /**
     * Type 2 selects the HandoverSheet layout in the renderer; the list is doubled first, so each
     * entry prints twice.
     */
    public void printHandoverCopies(List<HandoverSheetEntity> sheets, ResultCallback<HandoverSheetEntity> callback) {
        printSheets(duplicateSheets(sheets), callback, 2);
    }

    public void printMerchantFaceSheets(List<MerchantFaceSheetEntity> sheets, ResultCallback<MerchantFaceSheetEntity> callback) {
        printSheets(sheets, callback, 0);
    }

    /**
     * Same doubling as the copies method, but type 1 selects the HandoverSheet2 layout.
     */
    public void printHandoverSheets(List<HandoverSheetEntity> sheets, ResultCallback<HandoverSheetEntity> callback) {
        printSheets(duplicateSheets(sheets), callback, 1);
    }

    /**
     * Any failed check returns without calling the callback, so the caller gets neither onSuccess,
     * onResult nor onComplete in that case.
     */
    private <T> void printSheets(List<T> sheets, ResultCallback<T> callback, int type) {
        if (!checkInitialized()) return;
        if (!isConnected()) return;
        if (CollectionUtils.isEmpty(sheets)) return;
        renderer.render(sheets, callback, type);
    }

    /**
     * Listeners are kept by the state monitor; adding or removing them before init() is ignored
     * apart from the toast.
     */
    public void addListener(IndexCallback listener) {
        if (checkInitialized()) {
            queue.addListener(listener);
        }
    }

    public void connect(Context context) {
        connector.openConnectActivity(context);
    }

    public void removeListener(IndexCallback listener) {
        if (checkInitialized()) {
            queue.removeListener(listener);
        }
    }

}
