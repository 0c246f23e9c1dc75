/*
 * Prints a handover sheet from a HandoverSheetEntity. feedPaper advances the card by the sheet's
 * width and height, and then drawContent places text, rules, a scaled signature bitmap and a
 * closing text box at fixed dot positions. Each label is read from string resources through the
 * context held by AppContextHolder, and most labels are followed by a value from the entity. The
 * variable y starts at 0 and is never changed, so each row sits at a fixed vertical offset; giving
 * y another value would shift the whole layout down.
 */
package app.print.sheet2;

import android.content.Context;

import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.pojo.fetch.HandoverSheetEntity;

import java.io.IOException;

import app.printer.command.Instruction;
import app.util3.AppContextHolder;
import printer.command.BarcodeCommands;

/**
 * 交接单
 */
public class HandoverSheet2 extends BaseSheet<HandoverSheetEntity> {

    public HandoverSheet2(float scaleX, float scaleY, int width, int height, HandoverSheetEntity data) {
        super(scaleX, scaleY, width, height, data);
    }

    @Override
    public void feedPaper(BarcodeCommands commands) throws IOException, InterruptedException {
        commands.feedPaper(width, height);//进卡
    }

    @Override
    public void drawContent(Instruction session, HandoverSheetEntity data) {
        BarcodeCommands commands = session.getCommands();

        int y = 0;
        Context context = AppContextHolder.getContext();
        // Used only as the width of the closing notice box, which leaves 115 dots to the right of
        // it unused.
        int w = width - 115;

        String jdHead = context.getString(R.string.handover_sheet_jd_head_website);

        //标题
        drawText(commands, 50, y + 1, "8", jdHead, 6, 6, 1, 0);

        //标题2
        drawText(commands, 280, y + 1, "8", context.getString(R.string.handover_sheet_jd_head_branch), 6, 6, 1, 0);

        //小标题
        drawText(commands, 180, y + 81, "8", context.getString(R.string.handover_sheet_description), 4, 4, 1, 0);

        boolean isJDKeep = data.isJDKeep();
        String merchantKeep = context.getString(R.string.handover_sheet_merchant_keep);
        // Picks the JD-keep label when the entity says JD keeps the copy, and the merchant-keep
        // label otherwise. The goods-keep label is always printed beside it.
        String keep = isJDKeep ? context.getString(R.string.handover_sheet_jd_keep) : merchantKeep;
        drawText(commands, 5, y + 163, "8", keep, 0, 0, 0, 0);
        drawText(commands, 450, y + 163, "8", context.getString(R.string.handover_sheet_good_keep), 0, 0, 0, 0);

        // This rule has width 3; the two rules near the bottom have width 1.
        drawLine(commands, 5, y + 198, 430, y + 198, 3);

        drawText(commands, 5, y + 223, "8", context.getString(R.string.handover_sheet_task_no) + data.getTaskNo(), 0, 0, 0, 0);

        drawText(commands, 5, y + 258, "8", context.getString(R.string.handover_sheet_order_num) + data.getOrderNum(), 0, 0, 0, 0);

        drawText(commands, 5, y + 293, "8", context.getString(R.string.handover_sheet_package_num) + data.getPackageNum(), 0, 0, 0, 0);

        // The start time row shows getMinScanTime and the end time row shows getMaxScanTime.
        drawText(commands, 5, y + 328, "8", context.getString(R.string.handover_sheet_start_end_time) + data.getMinScanTime(), 0, 0, 0, 0);

        drawText(commands, 5, y + 358, "8", context.getString(R.string.handover_sheet_start_end_time_next_line) + data.getMaxScanTime(), 0, 0, 0, 0);

        // The + "" turns the transporter id into a string before the four-space gap and the name.
        // If the id or the name is a null reference, it prints as the text null.
        String pickUpPerson = (data.getTransporterId() + "") + "    " + data.getTransporterName();
        drawText(commands, 5, y + 393, "8", context.getString(R.string.handover_sheet_pick_up_person) + pickUpPerson, 0, 0, 0, 0);

        drawText(commands, 5, y + 428, "8", context.getString(R.string.handover_sheet_jd_pick_up_person), 0, 0, 0, 0);

        drawText(commands, 5, y + 463, "8", context.getString(R.string.handover_sheet_merchant_name) + data.getSupplierName(), 0, 0, 0, 0);

        drawText(commands, 5, y + 498, "8", context.getString(R.string.handover_sheet_merchant_charge), 0, 0, 0, 0);

        // The signature bitmap is drawn at x 125, to the right of the merchant-charge label. It
        // starts 10 dots above that label's row, at 488 against 498, so the two line up.
        drawBitmap(commands, 125, y + 488, scaleBitmap(data.getSignBitmap(), 105));

        drawText(commands, 5, y + 603, "8", context.getString(R.string.handover_sheet_sign_time) + data.getSignTime(), 0, 0, 0, 0);

        // Together with the rule 8 dots lower, this forms a double line above the notice text.
        drawLine(commands, 5, y + 646, 430, y + 646, 1);

        drawLine(commands, 5, y + 654, 430, y + 654, 1);

        // The notice box is w wide and 105 dots high and starts 15 dots below the second rule.
        drawTextBox(commands, 5, y + 669, context.getString(R.string.handover_sheet_should_know), w, 105, 1, false, false, 3);
    }
}
