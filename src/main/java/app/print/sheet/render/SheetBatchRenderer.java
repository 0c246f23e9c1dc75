/*
 * Runs a batch of sheet entities on a shared worker and prints them one after another, choosing
 * the layout from an integer type code. render() posts a single task. That task walks the list
 * with an iterator, prints each item by building a sheet object from the current printer
 * configuration's instruction, and calls onComplete once the iterator is exhausted. initExecutor()
 * has to run before render(), or the post has no executor to go to.
 */
package app.print.sheet.render;

import com.velvafen.mobile.land.pojo.fetch.HandoverSheetEntity;
import com.velvafen.mobile.land.pojo.fetch.MerchantFaceSheetEntity;

import java.util.Iterator;
import java.util.List;

import app.btprinter.callback.ResultCallback;
import app.btprinter.session.PrinterManager;
import app.util3.CollectionUtils;
import app.print.sheet2.HandoverSheet;
import app.print.sheet2.HandoverSheet2;
import app.print.sheet2.MerchantFaceSheet;
import app.printer.command.Instruction;
import printer.worker.WorkerHandler;

public class SheetBatchRenderer {

    /**
     * Null until initExecutor() runs.
     */
    private WorkerHandler executor;

    public void initExecutor() {
        executor = WorkerHandler.getInstance();
    }

    /**
     * Returns at once; all printing, and every callback, happens later on the worker.
     */
    public <T> void render(List<T> data, ResultCallback<T> callback, int type) {
        executor.post(9999, () -> renderList(data, callback, type));
    }

    private <T> void renderList(List<T> data, ResultCallback<T> callback, int type) {
        Iterator<T> iterator = data.iterator();
        renderNext(iterator, callback, type);
    }

    /**
     * Recursive walk: each call prints one item and then recurses, so onComplete runs only after
     * every item's printSheet has returned. For a list of three items the calls nest three deep
     * before onComplete fires.
     */
    private <T> void renderNext(Iterator<T> iterator, ResultCallback<T> callback, int type) {
        if (iterator.hasNext()) {
            T item = iterator.next();
            renderItem(item, callback, type);
            renderNext(iterator, callback, type);
        } else {
            if (callback != null) {
                callback.onComplete();
            }
        }
    }

    // type 0: merchant face sheet, 1: handover sheet, 2: handover sheet copies
    private <T> void renderItem(T data, ResultCallback<T> callback, int type) {
        // The instruction is fetched fresh for each item, so every sheet uses whatever printer
        // configuration is current when it is printed.
        PrinterManager manager = PrinterManager.getInstance();
        Instruction instruction = manager.getConfig().getInstruction();
        // The casts below rely on the caller pairing the type with the matching entity class; a
        // mismatch throws ClassCastException on the worker.
        if (type == 0) {
            MerchantFaceSheetEntity entity = (MerchantFaceSheetEntity) data;
            List<MerchantFaceSheetEntity.PackageInfo> packageList = entity.getPackageList();
            // An entity with no packages prints nothing and gets no per-item callback; only the
            // final onComplete is still called.
            if (CollectionUtils.isEmpty(packageList)) return;
            // one sheet per package
            for (MerchantFaceSheetEntity.PackageInfo info : packageList) {
                // The same entity is overwritten for each package before its sheet is printed, so
                // after the loop it holds the last package's weight and code.
                entity.setPackageWeight(info.getPackageWeight());
                entity.setPackageCode(info.getPackageCode());
                new MerchantFaceSheet(8f, 9f, 76, 87, entity)
                        .printSheet(instruction,(ResultCallback<MerchantFaceSheetEntity>) callback);
            }
        } else if (type == 1) {
            HandoverSheetEntity entity = (HandoverSheetEntity) data;
            new HandoverSheet2(1f, 1f, 600, 780, entity)
                    .printSheet(instruction,(ResultCallback<HandoverSheetEntity>) callback);
        } else if (type == 2) {
            HandoverSheetEntity entity = (HandoverSheetEntity) data;
            new HandoverSheet(1f, 1f, 600, 600, entity)
                    .printSheet(instruction,(ResultCallback<HandoverSheetEntity>) callback);
        }
    }

}
