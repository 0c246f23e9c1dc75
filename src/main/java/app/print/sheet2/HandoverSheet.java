/*
 * Lays out a handover sheet whose height grows with its content, across pages of at most three
 * times pageHeight. The constructor adds the height of every optional block to height, and
 * feedPaper then uses height as the amount of paper still to feed, taking at most one page's worth
 * per call. drawContent draws a fixed header, four rows per order and a footer. Before a row or
 * the footer would pass the page limit, feedIfNeeded prints what has been drawn, feeds the next
 * part and resets y to 0.
 */
package app.print.sheet2;

import android.content.Context;
import android.graphics.Bitmap;

import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.pojo.fetch.HandoverSheetEntity;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import app.util3.CollectionUtils;
import app.printer.command.Instruction;
import app.util3.AppContextHolder;
import printer.command.BarcodeCommands;

public class HandoverSheet extends BaseSheet<HandoverSheetEntity> {

    private final int fontSize = 3;
    /**
     * The page limit is pageHeight * 3 = 2400 units, both for one feed and for the y limit in
     * feedIfNeeded.
     */
    private int pageHeight = 800;
    private int lineHeight = 30;

    /**
     * Height grows by five rows (150) when isJDKeep is set and by four rows (120) per order. For
     * 600 base, isJDKeep and two orders: 600 + 150 + 240 = 990.
     */
    public HandoverSheet(float scaleX, float scaleY, int width, int height, HandoverSheetEntity entity) {
        super(scaleX, scaleY, width, height, entity);
        if (entity.isJDKeep()) {
            this.height += lineHeight * 5;//添加5行行高
        }
        List<HandoverSheetEntity.OrderInfo> orderList = entity.getOrderList();
        if (!CollectionUtils.isEmpty(orderList)) {
            int realHeight = orderList.size() * (lineHeight * 4);
            this.height += realHeight;
        }
    }

    /**
     * Feeds at most 2400 per call and subtracts it from height, so height ends up as what remains.
     * A height of 3000 feeds 2400 first, then 600, and any later call feeds 0.
     */
    @Override
    protected void feedPaper(BarcodeCommands commands) throws IOException, InterruptedException {
        int feedHeight;
        if (height > pageHeight * 3) {
            feedHeight = pageHeight * 3;
        } else {
            feedHeight = height;
        }
        height = height - feedHeight;
        commands.feedPaper(width, feedHeight);
    }

    private String formatDimensions(HandoverSheetEntity.OrderInfo orderInfo) {
        return orderInfo.getWeight() + "/" + orderInfo.getLength() + "*" + orderInfo.getWidth() + "*" + orderInfo.getHeight();
    }

    /**
     * lastY is the top of the row about to be drawn; a row that would end past 2400 forces a page
     * break. The caller must reset its y to 0 when this returns true.
     */
    private boolean feedIfNeeded(int lastY, Instruction instruction) {
        //判断进纸
        if ((lastY + lineHeight) > (pageHeight * 3)) {
            try {
                instruction.getExecutor().setOffset(1, 1);//先打印出来
                feedPaper(instruction.getCommands());//再进纸
                return true;
            } catch (IOException | InterruptedException e) {
                e.printStackTrace();
                if (e instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    @Override
    protected void drawContent(Instruction instruction, HandoverSheetEntity entity) {
        BarcodeCommands commands = instruction.getCommands();
        Context context = AppContextHolder.getContext();
        int y, lastY;
        int leftPadding = 5;
        int rightPadding = 115;
        drawText(commands, 50, 1, "8", context.getString(R.string.handover_sheet_jd_head_website), 6, 6, 1, 0);
        drawText(commands, 280, 1, "8", context.getString(R.string.handover_sheet_jd_head_branch), 6, 6, 1, 0);
        drawText(commands, 180, 81, "8", context.getString(R.string.handover_sheet_description), 4, 4, 1, 0);
        boolean isJDKeep = entity.isJDKeep();
        String label = context.getString(R.string.handover_sheet_merchant_keep);
        if (isJDKeep) {
            label = context.getString(R.string.handover_sheet_jd_keep);
        }
        drawText(commands, leftPadding, 163, "8", label, 0, 0, 0, 0);
        drawText(commands, 450, 163, "8", context.getString(R.string.handover_sheet_good_keep), 0, 0, 0, 0);
        // Header ends with a thick rule at y = 163 + 35 = 198, and the task number is drawn 20
        // below it at 218.
        drawLine(commands, leftPadding, (lastY = 163 + (lineHeight + 5)), 430, lastY, 3);
        drawText(commands, leftPadding, y = lastY + 20, "8", context.getString(R.string.handover_sheet_task_no) + entity.getTaskNo(), 0, 0, 0, 0);

        List<HandoverSheetEntity.OrderInfo> orderList = entity.getOrderList();
        if (!CollectionUtils.isEmpty(orderList)) {
            // Each order uses a blank row and three text rows, 4 × 30 = 120 units, which matches
            // the per-order height added in the constructor.
            for (HandoverSheetEntity.OrderInfo info : orderList) {
                // blank line before each order
                y += lineHeight;
                for (int i = 0; i < 3; i++) {
                    String value = "";
                    if (i == 0) {
                        value = info.getOrderNo();
                    } else if (i == 1) {
                        value = context.getString(R.string.handover_sheet_good_type_name) + info.getGoodTypeName();//商品类名称
                    } else if (i == 2) {
                        value = context.getString(R.string.handover_sheet_weight_height) + formatDimensions(info);
                    }
                    // Rows advance by lineHeight before drawing; lastY is set to the new y so the
                    // page check uses the row's own position.
                    lastY = y + lineHeight;
                    y = lastY;
                    if (feedIfNeeded(lastY, instruction)) {
                        y = 0;
                    }
                    drawText(commands, leftPadding, y, "8", value, 0, 0, 0, 0);
                    // Only the order-number row also shows the package count, in a column at x =
                    // 400.
                    if (i == 0) {
                        drawText(commands, 400, y, "8", String.valueOf(info.getPackageNum()), 0, 0, 0, 0);
                    }
                }
            }
        }
        // Total footer height: 180 for the gap and five info rows, 135 extra for the signature
        // block when isJDKeep is set, then 30 + 8 + 8 + 15 for the rules and 90 for the text box.
        // That is 331 without the signature block and 466 with it.
        int footerHeight = lineHeight * 6 + (isJDKeep ? (int) (lineHeight * 4.5) : 0) + lineHeight + 8 + 8 + 15 + lineHeight * 3;
        // Subtracting one lineHeight cancels the one feedIfNeeded adds, so this breaks the page
        // when y + footerHeight > 2400, keeping the whole footer on one page.
        if (feedIfNeeded(y + footerHeight - lineHeight, instruction)) {
            y = 0;
        }
        y += lineHeight * 2;
        drawText(commands, leftPadding, y, "8", context.getString(R.string.handover_sheet_merchant_name) + entity.getSupplierName(), 0, 0, 0, 0);
        drawText(commands, leftPadding, y += lineHeight, "8", context.getString(R.string.handover_sheet_order_num) + entity.getOrderNum(), 0, 0, 0, 0);
        drawText(commands, leftPadding, y += lineHeight, "8", context.getString(R.string.handover_sheet_package_num) + entity.getPackageNum(), 0, 0, 0, 0);
        drawText(commands, leftPadding, y += lineHeight, "8", context.getString(R.string.handover_sheet_print_time) + formatDate(new Date(), "yyyyMMdd HH:mm:ss"), 0, 0, 0, 0);
        drawText(commands, leftPadding, y += lineHeight, "8", context.getString(R.string.handover_sheet_pick_up_person) + entity.getTransporterId() + "    " + entity.getTransporterName(), 0, 0, 0, 0);
        if (isJDKeep) {
            drawText(commands, leftPadding, y = y + lineHeight, "8", context.getString(R.string.handover_sheet_custom_sign), 0, 0, 0, 0);
            Bitmap bitmap = entity.getSignBitmap();
            // Signature image is scaled to four rows (120) tall and drawn 12 units above the
            // label's y.
            drawBitmap(commands, 125, y - 12, scaleBitmap(bitmap, lineHeight * 4));
            // Skips 3.5 rows, 105 units after int truncation, so the sign time falls below the
            // image.
            y = (int) (y + lineHeight * 3.5);
            drawText(commands, leftPadding, y, "8", context.getString(R.string.handover_sheet_sign_time) + nullToEmpty(entity.getSignTime()), 0, 0, 0, 0);
        }
        drawLine(commands, leftPadding, y = y + (lineHeight + 8), 430, y, 1);
        drawLine(commands, leftPadding, y += 8, 430, y, 1);

        // The notice box is as wide as the page minus rightPadding, e.g. 600 − 115 = 485, and
        // three rows (90) tall.
        drawTextBox(commands, leftPadding, y += 15, context.getString(R.string.handover_sheet_should_know), width - rightPadding, lineHeight * 3, 1, false, false, 3);
    }

}
