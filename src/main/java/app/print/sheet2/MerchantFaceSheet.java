/*
 * Prints a merchant face sheet (shipping label) from a MerchantFaceSheetEntity. After feedPaper,
 * drawContent works from top to bottom, keeping a running top coordinate that grows by multiples
 * of scaleY after each band; horizontal positions are multiples of scaleX. The left and right
 * columns are fixed at the start. Four helpers choose how to print a string by multiplying its
 * length by a per-character width of 24 or 16 and comparing the result with the space available. A
 * long print address or a long sender line pushes every later band further down the sheet.
 */
package app.print.sheet2;

import android.content.Context;
import android.text.TextUtils;

import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.pojo.fetch.MerchantFaceSheetEntity;
import com.snbc.sdk.barcode.enumeration.HRIPosition;

import java.io.IOException;
import java.util.Date;

import app.printer.command.Instruction;
import app.util3.AppContextHolder;
import printer.command.BarcodeCommands;

/**
 * 面单打印
 */
public class MerchantFaceSheet extends BaseSheet<MerchantFaceSheetEntity> {

    public MerchantFaceSheet(float scaleX, float scaleY, int width, int height, MerchantFaceSheetEntity data) {
        super(scaleX, scaleY, width, height, data);
    }

    @Override
    public void feedPaper(BarcodeCommands commands) throws IOException, InterruptedException {
        commands.feedPaper(width, height);//进卡
    }

    /**
     * Does nothing for null or empty text. It tries a width of length*24 with font "8", then
     * length*16 with plain font "55", and finally falls back to a wrapping text box raised by 0.7
     * scaleY. Example: 10 characters in a fixWidth of 200 gives 240, which does not fit, then 160,
     * which does, so plain text is used. fixHeight matters only in the box branch.
     */
    public final void drawFittedText(BarcodeCommands commands, float x, float y, String context, float fixWidth, float fixHeight) {
        if (TextUtils.isEmpty(context)) {
            return;
        }

        int length = context.length();
        if (length * 24 < fixWidth) {
            drawText(commands, x, y, "8", context, 0, 0, 1, 0);
        } else if (length * 16 < fixWidth) {
            drawPlainText(commands, x, y, "55", context, 0, 0, 0);
        } else {
            drawTextBox(commands, x, y - scaleY * 0.7f, context, fixWidth, fixHeight, 0, false, false, 0);
        }
    }

    /**
     * Uses the same thresholds as drawFittedText but centres single-line text by (fixWidth - s)/2.
     * Example: 5 characters in 300 gives s = 120, so x moves 90 to the right. The second branch
     * uses drawText rather than drawPlainText, and the box fallback is raised by 0.5 scaleY and
     * not centred.
     */
    public final void drawCenteredText(BarcodeCommands commands, float x, float y, String context, float fixWidth, float fixHeight) {
        if (TextUtils.isEmpty(context)) {
            return;
        }
        int length = context.length();
        float s;
        s = length * 24;
        if (s < fixWidth) {
            drawText(commands, x + (fixWidth - s) / 2, y, "8", context, 0, 0, 1, 0);
            return;
        }
        s = length * 16;
        if (s < fixWidth) {
            drawText(commands, x + (fixWidth - s) / 2, y, "55", context, 0, 0, 1, 0);
            return;
        }
        drawTextBox(commands, x, y - scaleY * 0.5f, context, fixWidth, fixHeight, 0, false, false, 0);
    }

    /**
     * Never wraps, and fixHeight is unused. Text too long for 24 per character is still printed on
     * one line in font "55", even if it overruns fixWidth.
     */
    public final void drawSingleLineText(BarcodeCommands commands, float x, float y, String context, float fixWidth, float fixHeight) {
        if (TextUtils.isEmpty(context)) {
            return;
        }
        if (context.length() * 24 < fixWidth) {
            drawText(commands, x, y, "8", context, 0, 0, 1, 0);
        } else {
            drawPlainText(commands, x, y, "55", context, 0, 0, 0);
        }
    }

    /**
     * Capacity is the number of whole 24-dot cells, (fixHeight/24) * (fixWidth/24), each part
     * truncated. Text shorter than that passes 2, and text at or above capacity passes 0. Example:
     * width 490 and height 100 give 20 * 4 = 80 cells, so 50 characters pass 2.
     */
    public final void drawParagraph(BarcodeCommands commands, float x, float y, String context, float fixWidth, float fixHeight) {
        if (TextUtils.isEmpty(context)) {
            return;
        }
        int length = context.length();
        drawTextBox(commands, x, y, context, fixWidth, fixHeight, length < ((int) (fixHeight / 24)) * ((int) (fixWidth / 24)) ? 2 : 0, false, false, 3);
    }

    @Override
    public void drawContent(Instruction session, MerchantFaceSheetEntity data) {
        BarcodeCommands commands = session.getCommands();
        StringBuilder stringBuilder;
        float top, left, right;

        Context context = AppContextHolder.getContext();

        // left is the margin column. right is the column divider, placed at 36 scaleX plus 1
        // scaleY. Example: with both scales at 8, right = 296.
        top = scaleY * 0;
        left = scaleX * 2;
        right = scaleX * 36 + scaleY * 1;

        //运输类型
        drawText(commands, scaleX * 31, top, "8", data.getTransportTypeText(), 3, 3, 1, 0);

        //第一行  运输方式
        drawText(commands, scaleX * 44, top, "8", data.getTransportMode(), 3, 3, 1, 1);
        // Each row adds its height to top, so deleting or reordering an increment moves every band
        // below it.
        top += 2 * scaleY;

        //第二行  标题
        drawText(commands, left, top, "55", AppContextHolder.getContext().getString(R.string.face_sheet_phone_website), 0, 0, 1, 0);
        top += 2 * scaleY;

        //第三行  打印时间
        drawText(commands, left, top, "55", formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"), 1, 0, 0, 0);
        top += 2 * scaleY;

        //  包裹号  条形码
        drawBarcode(commands, data.getPackageCode(), scaleX * 2, top, scaleY * 8 - 5, HRIPosition.None, 1, 1);
        // Moves below the barcode, which is 8 scaleY minus 5 dots high. The code text, type and
        // weight below share one row.
        top += 8 * scaleY;
        drawText(commands, scaleX * 6, top, "8", data.getPackageCode(), 0, 0, 0, 0);
        drawText(commands, scaleX * 50, top, "8", data.getRespectTypeText(), 1, 0, 1, 0);
        drawText(commands, scaleX * 58, top, "8", data.getPackageWeight(), 1, 0, 1, 0);
        top += 3 * scaleY;

        drawLine(commands, left, top, scaleX * 74, top, 1);
        //分拣中心
        top += 1 * scaleY;
        // The origin centre is centred between left and right.
        drawCenteredText(commands, left, top, data.getOriginalDmsName(), right - left, scaleY * 3);
        // The divider starts one scaleY above the current row and runs 12 scaleY down, so it spans
        // both the centre row and the cage-number row.
        drawLine(commands, right, top - scaleY, right, top + scaleY * 12, 1);
        // The destination width runs from right + scaleX to 74 scaleX and leaves one scaleX
        // margin. Example: with scaleX 8 and right 296, the width is 592 - 312 = 280.
        drawCenteredText(commands, right + scaleX, top, data.getDestinationDmsName(), (scaleX * 74) - (right + scaleX * 2), scaleY * 3);

        // 笼车号
        top += 3 * scaleY;
        // nullToEmpty means that when both codes are missing, only "-" prints.
        drawText(commands, left, top, "8", nullToEmpty(data.getOriginalCrossCode()) + "-" + nullToEmpty(data.getOriginalTabletrolleyCode()), 5, 4, 1, 0);
        drawText(commands, right + scaleX * 2, top, "8", nullToEmpty(data.getDestinationCrossCode()) + "-" + nullToEmpty(data.getDestinationTabletrolleyCode()), 5, 4, 1, 0);
        top += 8 * scaleY;

        // The x end is 64 * scaleX.
        drawLine(commands, left, top, 64 * scaleX, top, 1);
        // This vertical line separates the road code printed at 64 scaleX from the address and
        // requirement rows.
        drawLine(commands, 63 * scaleX, top, 63 * scaleX, top + scaleY * 12, 1);

        //集货地址
        top += 1 * scaleY;
        // The collection address fits between left and right. The backup site name gets 25 scaleX
        // to the right of the divider.
        drawFittedText(commands, left, top, data.getCollectionAddress(), (right - left), scaleY * 3);
        // 备用站点
        drawFittedText(commands, right + scaleX, top, data.getBackupSiteName(), scaleX * 25, scaleY * 3);
        drawLine(commands, right, top, right, top + scaleY * 3, 1);
        drawText(commands, scaleX * 64, top + scaleY, "8", data.getRoadCode(), 2, 1, 1, 0);
        // 特殊要求
        top += 3 * scaleY;
        drawLine(commands, left, top, scaleX * 63, top, 1);
        top += 1 * scaleY;
        drawText(commands, left, top, "8", data.getSpecialRequirement(), 1, 0, 1, 0);
        drawText(commands, scaleX * 45, top, "8", data.getSpecialMarkNew(), 1, 0, 1, 0);

        // 运费/合计/金额
        top += 3 * scaleY;
        drawLine(commands, left, top, scaleX * 63, top, 1);
        drawLine(commands, scaleX * 11, top, scaleX * 11, top + scaleY * 4, 1);
        drawLine(commands, right, top, right, top + scaleY * 4, 1);
        top += 1 * scaleY;
        drawText(commands, left, top, "8", data.getFreightText(), 1, 0, 1, 0);
        drawText(commands, scaleX * 12, top, "8", data.getTotalChargeText(), 1, 0, 1, 0);
        drawText(commands, right + scaleX * 0.5f, top, "8", data.getCodMoneyText(), 1, 0, 1, 0);
        drawText(commands, scaleX * 64, top, "8", data.getDistributTypeText(), 1, 0, 0, 1);

        // 收件人/电话/地址
        top += 3 * scaleY;
        drawLine(commands, left, top, scaleX * 74, top, 1);
        top += scaleY * 1;
        drawText(commands, left, top, "8", AppContextHolder.getContext().getString(R.string.receive), 0, 0, 1, 0);
        drawText(commands, left + scaleX * 3.5f, top, "8", data.getCustomerName(), 1, 0, 0, 0);
        drawText(commands, scaleX * 16.5f, top, "8", nullToEmpty(data.getMobileFirst()) + nullToEmpty(data.getMobileLast()), 0, 0, 1, 0);

        top += scaleY * 3;
        String printAddress = data.getPrintAddress();
        // The address box is 6 scaleY high and leaves 16 scaleX at the right edge.
        drawTextBox(commands, left, top, printAddress, width - left - scaleX * 16, 6 * scaleY, 1, false, false, 5);
        if (!TextUtils.isEmpty(printAddress)) {
            // An address longer than 23 characters adds 2 scaleY before the next rule. A null or
            // empty address adds nothing extra.
            if (printAddress.length() > 23) {
                top += scaleY * 2;
            }
        }
        top += 4 * scaleY;
        drawLine(commands, left, top, scaleX * 74, top, 1);
        // 发件人/电话/地址
        drawNumberedText(commands, scaleX * 58, top - scaleY * 2, "8", 3, data.getTransportModeFlag(), 3, 3, 80);
        // 0.8 is a double, so the compound assignment casts the sum back to float.
        top += 0.8 * scaleY;
        stringBuilder = new StringBuilder();
        stringBuilder.append(AppContextHolder.getContext().getString(R.string.send)).append(" ").append(nullToEmpty(data.getConsigner()))
                .append(" ").append(nullToEmpty(data.getConsignerMobile())).append(" ").append(nullToEmpty(data.getConsignerAddress()));
        drawTextBox(commands, left, top, stringBuilder.toString(), width - scaleX * 6, 3 * scaleY, 0, false, false, 2);
        // A sender line longer than 40 characters, counting the separator spaces, adds one extra
        // scaleY.
        if (stringBuilder.length() > 40) {
            top += 1 * scaleY;
        }
        top += 3 * scaleY;
        // 运单号条形码
        drawLine(commands, left, top, scaleX * 74, top, 1);
        top += 0.5 * scaleY;
        // The barcode is 6 scaleY high, and top then moves past it before the code is printed as
        // text.
        drawBarcode(commands, data.getWaybillCode(), left, top, 6 * scaleY, HRIPosition.None, 1, 1);
        top += 6 * scaleY;
        drawText(commands, scaleX * 6, top, "55", data.getWaybillCode(), 1, 0, 0, 0);

        top += 2 * scaleY;
        drawLine(commands, left, top, scaleX * 74, top, 1);
        // This 14-scaleY divider matches the band below, which grows by 1 + 3 + 2 + 8 = 14 scaleY
        // before the next full rule.
        drawLine(commands, scaleX * 22, top, scaleX * 22, top + scaleY * 14, 1);

        top += 1 * scaleY;
        // The QR code starts 3 dots above top. The rotated caption at 20.5 scaleX lies just left
        // of the divider at 22.
        drawQrCode(commands, left, top - 3, data.getPopularizeMatrixCode(), "L", 4, 2);
        drawRotatedText(commands, scaleX * 20.5f, top - 3, "55", context.getString(R.string.scan_send_express), 0, 0, 0, 0);
        stringBuilder = new StringBuilder();
        stringBuilder.append(context.getString(R.string.txt_remarks))
                .append(nullToEmpty(data.getRemark()));
        // The remark paragraph is 49 scaleX wide and 10 scaleY high, to the right of the divider.
        drawParagraph(commands, scaleX * 23, top, stringBuilder.toString(), scaleX * 49, scaleY * 10);
        top += 3 * scaleY;

        // 目的地城市代码
        drawNumberedText(commands, scaleX * 41, top, "8", 3, data.getDestinationCityDmsCode(), 3, 3, 80);
        top += 2 * scaleY;
        top += 8 * scaleY;
        // This rule closes the band that began at the rule for the QR code.
        drawLine(commands, left, top, scaleX * 74, top, 1);
        // 已验视
        drawText(commands, scaleX * 61, top - scaleY * 3, "8", context.getString(R.string.already_seen), 0, 0, 0, 0);

        // 托寄物
        top += 1 * scaleY;
        stringBuilder = new StringBuilder();
        stringBuilder.append(context.getString(R.string.consignment))
                .append(nullToEmpty(data.getGoodsName()));
        // The goods name is always printed on a single line within 70 scaleX.
        drawSingleLineText(commands, left, top, stringBuilder.toString(), scaleX * 70, scaleY * 3);

        // 承诺时间
        top += 3 * scaleY;
        stringBuilder = new StringBuilder();
        stringBuilder.append(context.getString(R.string.face_sheet_promise_time))
                .append(nullToEmpty(data.getPromiseText()));
        // The promise time is the last row, 3 scaleY below the goods name.
        drawText(commands, left, top, "8", stringBuilder.toString(), 0, 0, 1, 0);
    }
}
