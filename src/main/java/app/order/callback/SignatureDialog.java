/*
 * Shows the recipient, amount and address of one or more OrderInfo objects, lets the user draw a
 * signature in an embedded SignView, and on confirm encodes that drawing and stores every order
 * through OrderCache. The shared fields count, phone and signed are written by onCreate, the touch
 * handler and the text watchers, and refreshConfirmButton reads all three to enable the confirm
 * button. Confirm runs submitSignature, then saveOrders, then encodeBitmap (pad, scale to 240x80,
 * JBIG-encode). It saves each order, removes earlier saves if one fails, dismisses the dialog and
 * hands a ResultHolder to the OrderListener. onCreate must run before any touch or click, since it
 * creates signView and the buttons the handlers use.
 */
package app.order.callback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.order.cache.OrderCache;
import app.sysconfig.SysConfig;
import app.util.BmpEncoder;
import app.util.DateUtil2;

import cn.com.belnovio.pki.api.android.handwrite.OrderInfo;
import cn.com.belnovio.pki.jbig.JniJbigCodec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignatureDialog extends Dialog {
	public Context context;
	/**
	 * Item count shown in countEdit: summed over all orders in onCreate, then replaced by the
	 * count watcher. It must be above zero for the confirm button to enable.
	 */
	public int count=0;
	public String phone;
	public Button confirmButton;
	public SignView signView;
	public OrderListener callback;
	public List<OrderInfo> orders;
	public BoxStyle layoutConfig;
	public EditText countEdit;
	public EditText phoneEdit;
	/**
	 * Set by the first ACTION_MOVE in SignView and cleared by clearSignature; a tap with no
	 * movement leaves it false.
	 */
	public boolean signed=false;
	/**
	 * True when the first order's telephone is null or blank; it makes onCreate attach the text
	 * watchers and makes the confirm click check phone against the mobile-number pattern.
	 */
	public boolean phoneEmpty=false;
	public Spinner spinner;
	public List<String> spinnerList;
	public String[] spinnerItems;
	public ArrayAdapter<String> spinnerAdapter;

	/**
	 * The context is cast to Activity here and for later toasts, so it must be an Activity or a
	 * ClassCastException is thrown. layoutConfig supplies every layout and view id used by
	 * onCreate and the SignView size.
	 */
	public SignatureDialog(Context context, OrderListener callback, List<OrderInfo> orders,BoxStyle config, int theme) {
		super(context, theme);
		setOwnerActivity((Activity) context);
		this.context = context;
		this.callback = callback;
		this.orders = orders;
		this.layoutConfig=config;
	}

	/**
	 * Fills the views from the orders list, decides which fields stay editable, places a new
	 * SignView in the container and wires the buttons. The confirm button starts disabled until
	 * refreshConfirmButton enables it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		{
			requestWindowFeature(Window.FEATURE_PROGRESS);
		}
		setContentView(layoutConfig.getLeft());
		String text = null;
		double money=0;
		String name=null;
		String address=null;
		// With a null or empty list every label shows null and count stays 0. Recipient, phone,
		// address and spinner items are always taken from the first order, even when several are
		// listed.
		if (orders != null && orders.size() > 0) {
			name = orders.get(0).getRecievePerson();
			phone = orders.get(0).getTelephone();
			address= orders.get(0).getAddress();
			spinnerItems=orders.get(0).getSpinnerStr();
			if (orders.size() == 1) {
				text=orders.get(0).getOrderId();
				count = orders.get(0).getCount();
				money =orders.get(0).getSumMoney();
			} else {
				// For ids A and B the buffer becomes "A  ,  B  ,  "; cutting the last five
				// characters, the length of the separator, leaves "A  ,  B". Money is summed with
				// BigDecimal and turned back into a double.
				StringBuffer order = new StringBuffer();
				BigDecimal bigDecimal = new BigDecimal(0.0);
				for (OrderInfo order2 : orders) {
					order.append(order2.getOrderId() + "  ,  ");
					count += order2.getCount();
					bigDecimal=bigDecimal.add(new BigDecimal(order2.getSumMoney()));
				}
				text=order.toString().substring(0, order.toString().length() - 5);
				money=bigDecimal.doubleValue();
			}
		}
		  // A zero id means the layout has no spinner. Otherwise the spinner is hidden when the
		  // first order has no spinner items, and each selected position is passed to
		  // callback.onStatus.
		  if (layoutConfig.getOffset() != 0)
	            {
	                spinner = (Spinner) findViewById(layoutConfig.getOffset());
	                spinnerList = new ArrayList<String>();
	                if (spinnerItems == null || spinnerItems.length == 0)
	                {
	                    spinner.setVisibility(View.GONE);
	                }
	                else
	                {
	                    spinner.setVisibility(View.VISIBLE);
	                    for (int i = 0; i < spinnerItems.length; i++)
	                    {
	                        spinnerList.add(spinnerItems[i]);
	                    }
	                    spinnerAdapter = new ArrayAdapter<String>(context,
	                        android.R.layout.simple_spinner_item, spinnerList);
	                    spinnerAdapter
	                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	                    spinner.setAdapter(spinnerAdapter);
	                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
	                    {
	                        @Override
	                        public void onItemSelected(AdapterView<?> parent, View view, int position,
	                            long id)
	                        {
	                            callback.onStatus(position);
	                        }
	                        
	                        @Override
	                        public void onNothingSelected(AdapterView<?> adapterView)
	                        {
	                            return;
	                        }
	                    });
	                    
	                }
	            }
		confirmButton = (Button) findViewById(layoutConfig.getRight());
		confirmButton.setEnabled(false);
		TextView view = (TextView) findViewById(layoutConfig.getTextSize());
		view.setMovementMethod(ScrollingMovementMethod.getInstance());
		view.setText(text);
		
		((TextView) findViewById(layoutConfig.getColor())).setText("姓名："+name);
		((TextView) findViewById(layoutConfig.getMaxLines())).setText("金额："+money);
		((TextView) findViewById(layoutConfig.getRadius())).setText("地址："+address);
		
		countEdit = (EditText) findViewById(layoutConfig.getLineSpacing());
		countEdit.setText(count + "");
		// A preset count locks the field; a zero count leaves it editable so the count watcher can
		// supply one.
		if (count > 0) {
			countEdit.setEnabled(false);
			countEdit.setBackgroundDrawable(null);
		} else {
			countEdit.setEnabled(true);
		}

		phoneEdit = (EditText) findViewById(layoutConfig.getPadding());
		// A non-blank phone locks the field. A null or whitespace-only phone sets phoneEmpty,
		// which later makes the confirm click check the typed number.
		if (phone != null) {
			phoneEdit.setText(phone + "");
			if (!"".equals(phone.trim())) {
				phoneEdit.setEnabled(false);
				phoneEdit.setBackgroundDrawable(null);
			} else {
				phoneEmpty = true;
				phoneEdit.setEnabled(true);
			}
		} else {
			phoneEdit.setText("");
			phoneEmpty = true;
			phoneEdit.setEnabled(true);
		}

		// Watchers are attached only when a field is editable, so with a preset count and phone
		// the fields never update count or phone.
		if (count == 0 || phoneEmpty) {
			addTextListeners();
		}

		signView = new SignView(context);
		FrameLayout container = (FrameLayout) findViewById(layoutConfig
				.getMargin());

		// Both values are multiplied by screen density, as SignView does when sizing its bitmap,
		// so the container matches the drawing area; 300 at density 2.0 gives 600 pixels. The cast
		// requires the container's parent to be a RelativeLayout.
		if(layoutConfig.getStrokeWidth()!=0&&layoutConfig.getStrokeColor()!=0){
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container.getLayoutParams();
			float density = context.getResources().getDisplayMetrics().density;
			System.out.println("fff"+density+"======="+layoutConfig.getStrokeWidth()+"x"+layoutConfig.getStrokeColor());
			lp.width=(int)((layoutConfig.getStrokeWidth())*density);
			lp.height=(int)((layoutConfig.getStrokeColor())*density);
			container.setLayoutParams(lp);
			container.addView(signView);
			signView.requestFocus();
			container.requestLayout();
		}else{
			container.addView(signView);
			signView.requestFocus();
		}
	
		Button resetButton = (Button) findViewById(layoutConfig.getTop());
		{
			resetButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					signView.clearSignature();
				}
			});
		}
		confirmButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// Only a phone typed into the field is checked. The pattern needs eleven
					// digits starting with 1 and a second digit of 3, 4, 5, 7 or 8, so
					// "13812345678" passes while "12812345678" shows the toast and keeps the
					// dialog open.
					if (phoneEmpty) {
						// 创建 Pattern 对象
						Pattern ptn = Pattern
								.compile("^1[34578][0-9]\\d{8}$");
						// 创建 matcher 对象
						Matcher mc = ptn.matcher(phone);
						boolean result = mc.find();
						if (!result) {
							Toast.makeText((Activity) context, "电话格式不正确！",
									Toast.LENGTH_SHORT).show();
							return;
						}
					}
					String str=" mView.getWidth()"+signView.getWidth()+" mView.getHeight()"+signView.getHeight();
					// A zero status, meaning all orders were saved, is reported as 1000 in the
					// result; any error code is passed on unchanged. The dialog is dismissed
					// before the callback runs, whatever the status.
					int pointsStr= submitSignature(signView.getBitmap());
					ResultHolder result=new ResultHolder();
					result.setData(signView.getBitmap());
					if(pointsStr==0){
						result.setValue(1000);
					}else{
						result.setValue(pointsStr);
					}
					dismiss();
					callback.onResult(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		Button cancelButton = (Button) findViewById(layoutConfig.getBottom());
		{
			cancelButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					cancel();
				}
			});
		}

	}

	/**
	 * Consumes the camera key so it gets no default handling; every other key goes to Dialog.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_CAMERA:
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Checks fields in a fixed order and returns the code of the first failure, so an order
	 * missing both appId and orderId returns 3002. Empty means null or ""; a zero count fails but
	 * a negative one passes. Returns 0 when all checks pass.
	 */
	public final int validateOrder(OrderInfo order) {
		if (order == null) {
			return 3001;
		}
		if (order.getAppId() == null || "".equals(order.getAppId())) {
			return 3002;
		}

		if (order.getOrderId() == null || "".equals(order.getOrderId())) {
			return 3003;
		}

		if (order.getRecievePerson() == null || "".equals(order.getRecievePerson())) {
			return 3004;
		}

		if (order.getTerminalId() == null || "".equals(order.getTerminalId())) {
			return 3005;
		}
		if (order.getCount() == 0) {
			return 3006;
		}
		if (order.getTelephone() == null || "".equals(order.getTelephone())) {
			return 3008;
		}
		if(order.getAddress() == null || "".equals(order.getAddress())){
			return 3009;
		}
		return 0;
	}

	/**
	 * saveOrders uses this as each order's terminal id.
	 */
	public String getAndroidId() {
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	/**
	 * Draws strokes onto bitmap, the image handed to the encoder and the result, and mirrors each
	 * finished stroke into bufferBitmap on a white background. The in-progress stroke lives in
	 * path until the finger lifts.
	 */
	public class SignView extends View {
		/**
		 * Default bitmap size in pixels, replaced in the constructor when layoutConfig gives both
		 * dimensions.
		 */
		public int viewWidth=464;
		public int viewHeight=320;
		public Paint strokePaint;
		/**
		 * This initializer also assigns density, which the constructor needs. The later
		 * declaration of density has no initializer, so it keeps this value. At density 2.0 the
		 * stroke is 12 pixels wide.
		 */
		public int strokeWidth = (int) ((density = SignatureDialog.this.context.getResources()
				.getDisplayMetrics().density) * 12.0F / 2.0F);
		public Path path;
		public float lastX, lastY;
		public Canvas drawCanvas;
		public Paint bufferPaint;
		public Bitmap bufferBitmap, bitmap;
		public Canvas bufferCanvas;
		public int mode = 0;
		public float density;
		public int spareCounter = 0;
		/**
		 * Holds touch points of the latest stroke only, since ACTION_DOWN replaces the list.
		 */
		public List<Point> points = new ArrayList<Point>();

		public SignView(Context context) {
			super(context);

			{
				recycleBitmaps();
			}
			// Uses the same scaling as the container sized in onCreate, so the bitmap matches it.
			if(layoutConfig.getStrokeWidth()!=0&&layoutConfig.getStrokeColor()!=0){
				viewWidth=(int)((layoutConfig.getStrokeWidth())*density);
				viewHeight=(int)((layoutConfig.getStrokeColor())*density);
				System.out.println("-----------------"+viewWidth+"-"+viewHeight);
			}
			
			initDrawing();
		}

		/**
		 * Replaces both bitmaps with fresh ones instead of erasing them, and disables confirm
		 * until a new stroke moves.
		 */
		public void clearSignature() {
			initBuffer();
			if (drawCanvas != null) {
				confirmButton.setEnabled(false);
				signed=false;
				bitmap = createBitmapSafe(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
				drawCanvas.setBitmap(bitmap);
				drawCanvas.drawColor(0x55FFFFFF);
				invalidate();
			}
		}

		/**
		 * After an OutOfMemoryError on the first attempt, retries up to five times, calling
		 * System.gc before each. Only the first attempt catches that error, so an OutOfMemoryError
		 * on a retry reaches the caller.
		 */
		public Bitmap createBitmapSafe(int width, int height, Bitmap.Config config) {
			Bitmap bmp = null;
			try {
				bmp = Bitmap.createBitmap(width, height, config);
			} catch (java.lang.OutOfMemoryError e) {

			}
			int attemptCnt = 0;
			while (bmp == null && attemptCnt < 5) {
				System.gc();
				attemptCnt++;
				bmp = Bitmap.createBitmap(width, height, config);
			}
			return bmp;
		}

		public final void drawToBuffer(Path mPath) {
			bufferCanvas.drawPath(mPath, bufferPaint);
		}

		public Bitmap getBitmap() {
			return bitmap;
		}

		/**
		 * Builds buffer, paint, path and the visible bitmap. The path must exist before the first
		 * touch, because onTouchEvent uses it without a null check.
		 */
		public void initDrawing() {
			initBuffer();
			strokePaint = new Paint();
			strokePaint.setAntiAlias(true);
			strokePaint.setStrokeWidth(strokeWidth);
			strokePaint.setDither(true);
			strokePaint.setStrokeJoin(Paint.Join.ROUND);
			strokePaint.setStrokeCap(Paint.Cap.ROUND);
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setColor(Color.BLACK);
			path = new Path();
			bitmap = createBitmapSafe(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
			// Saturation 0 renders any paint colour as grey.
			ColorMatrix cm = new ColorMatrix();
			cm.setSaturation(0);
			ColorMatrixColorFilter fullyDesaturate = new ColorMatrixColorFilter(
					cm);
			strokePaint.setColorFilter(fullyDesaturate);
			drawCanvas = new Canvas(bitmap);
			drawCanvas.drawColor(0x55FFFFFF);
		}

		public final void initBuffer() {
			bufferPaint = new Paint();
			bufferPaint.setAntiAlias(true);
			bufferPaint.setStrokeWidth(strokeWidth);
			bufferPaint.setStyle(Paint.Style.STROKE);
			bufferPaint.setColor(Color.BLACK);
			bufferBitmap = createBitmapSafe(viewWidth, viewHeight, 
					Bitmap.Config.ARGB_8888);
			ColorMatrix cm = new ColorMatrix();
			cm.setSaturation(0);
			ColorMatrixColorFilter fullyDesaturate = new ColorMatrixColorFilter(
					cm);
			bufferPaint.setColorFilter(fullyDesaturate);
			bufferCanvas = new Canvas(bufferBitmap);
			bufferCanvas.drawColor(Color.WHITE);
		}

		/**
		 * Points (10,20) and (11,22) give "[(10,20) (11,22) ]", with a space after each pair.
		 * Returns null when there are no points, and saveOrders passes that on to OrderCache.
		 */
		public String getPointsString() {
			if (SignatureDialog.this.signView.points.size() > 0) {
				StringBuilder sb = new StringBuilder();
				sb.append("[");
				for (int i = 0; i < points.size(); i++) {
					sb.append("(" + points.get(i).x + "," + points.get(i).y
							+ ") ");
				}
				sb.append("]");
				return sb.toString();
			} else {
				return null;
			}
		}

		/**
		 * Recycles and drops each live bitmap, then asks for garbage collection.
		 */
		public void recycleBitmaps() {
			if (bufferBitmap != null && !bufferBitmap.isRecycled()) {
				bufferBitmap.recycle();
				bufferBitmap = null;
			}
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
			System.gc();
		}

		public void setMode(int mod) {
			mode = mod;
			invalidate();
		}

		/**
		 * Draws the finished strokes first and the stroke still being drawn on top.
		 */
		@Override
		public void onDraw(Canvas canvas) {
			if (bitmap != null)
				canvas.drawBitmap(bitmap, 0, 0, null);
			if (path != null && strokePaint != null)
				canvas.drawPath(path, strokePaint);
		}

		/**
		 * Only ever grows the bitmap: a 464x320 bitmap in a 500x300 view becomes 500x320, with the
		 * old drawing copied at the origin. If the bitmap already covers the view, nothing
		 * changes. drawCanvas moves to the new bitmap so later strokes land on it.
		 */
		@Override
		public void onSizeChanged(int width, int height, int oldw, int oldh) {

			int curW = bitmap != null ? bitmap.getWidth() : 0;
			int curH = bitmap != null ? bitmap.getHeight() : 0;
			if (curW >= width && curH >= height) {
				return;
			}

			if (curW < width)
				curW = width;
			if (curH < height)
				curH = height;

			Bitmap newBitmap = createBitmapSafe(curW, 
					curH, Bitmap.Config.ARGB_8888);
			Canvas newCanvas = new Canvas();
			newCanvas.setBitmap(newBitmap);
			if (bitmap != null) {
				newCanvas.drawBitmap(bitmap, 0, 0, null);
			}
			bitmap = newBitmap;
			drawCanvas = newCanvas;
		}

		/**
		 * Coordinates are truncated to ints for points but kept as floats for the path. A stroke
		 * is drawn live from path during moves and is committed to both bitmaps only on ACTION_UP,
		 * after which the path is reset.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float eventX = event.getX();
			float eventY = event.getY();
			Point point = new Point((int) (event.getX()), (int) (event.getY()));
			MotionEvent ev = MotionEvent.obtain(event);

			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Starting a stroke discards earlier points, so getPointsString reports only the
				// last stroke.
				signView.points = new ArrayList<Point>();
				signView.points.add(point);
				lastX = eventX;
				lastY = eventY;
				path.moveTo(eventX, eventY);
				setMode(0);
				break;
			case MotionEvent.ACTION_MOVE:
				signView.points.add(point);
				// A stroke counts as a signature only once it moves; a plain tap leaves signed
				// unchanged.
				signed = true;
				// This sets the button from phone, count and signature.
				refreshConfirmButton();
				// Uses the previous point as control point and the current point as end, smoothing
				// the line.
				path.quadTo(lastX, lastY, eventX, eventY);
				lastX = eventX;
				lastY = eventY;
				break;
			case MotionEvent.ACTION_UP:
				signView.points.add(point);
				drawToBuffer(path);
				drawCanvas.drawPath(path, strokePaint);
				path.reset();
				break;
			}
			invalidate();
			return true;
		}
	}

	/**
	 * Places bmp2 to the right of bmp1, both top-aligned; 248x320 and 464x320 give 712x320. When
	 * heights differ, the shorter image leaves transparent space below it.
	 */
	public final Bitmap joinBitmaps(Bitmap bmp1, Bitmap bmp2) {
		int width1 = bmp1.getWidth();
		int width2 = bmp2.getWidth();
		int height1 = bmp1.getHeight();
		int height2 = bmp2.getHeight();

		int w = width1 + width2;
		int h = Math.max(height1, height2);

		Bitmap retBitmap = Bitmap.createBitmap(w, h,
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(retBitmap);
		canvas.drawBitmap(bmp1, 0, 0, null);
		canvas.drawBitmap(bmp2, width1, 0, null);

		return retBitmap;
	}

	// 确保点击按钮的状态
	public final void refreshConfirmButton() {
		// Enables confirm only when a stroke was drawn, count is above zero and phone is non-null
		// and non-empty. A whitespace-only phone passes this test and is stopped by the pattern
		// check on confirm.
		boolean enabled = false;
		if (phone != null && !"".equals(phone)) {
			enabled = true;
		}
		if (signed && count > 0 && enabled) {
			confirmButton.setEnabled(true);
		} else {
			confirmButton.setEnabled(false);
		}
	}

	/**
	 * Returns JBIG-encoded bytes of the signature scaled to 240x80, or null when BmpEncoder yields
	 * nothing or any step throws.
	 */
	public final byte[] encodeBitmap(Bitmap bmp) {
		Bitmap tempBm = null;
		// pad both sides so the image is at least 3:1 before scaling
		if (bmp.getHeight() * 3 > bmp.getWidth()) {
			// A 464x320 image needs width 960, so each side gets (960-464)/2 = 248 pixels. The
			// joined 960x320 image is then scaled by 0.25 to 240x80. An odd difference loses one
			// pixel to integer division.
			Bitmap bm1 = Bitmap.createBitmap(
					(bmp.getHeight() * 3 - bmp.getWidth()) / 2, bmp.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas cas1 = new Canvas(bm1);
			cas1.drawColor(0x55FFFFFF);

			Bitmap bm2 = Bitmap.createBitmap(
					(bmp.getHeight() * 3 - bmp.getWidth()) / 2, bmp.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas cas2 = new Canvas(bm2);
			cas2.drawColor(0x55FFFFFF);
			tempBm = joinBitmaps(joinBitmaps(bm1, bmp), bm2);
			bmp = scaleBitmap(tempBm, 240, 80);
		} else {
			// Images already at least three times as wide as tall are scaled straight to 240x80,
			// so a 900x200 image is squeezed more horizontally than vertically.
			bmp = scaleBitmap(bmp, 240, 80);
		}
		ByteArrayOutputStream bos = null;
		byte[] outByte = null;
		try {
			// The mono BMP stream only gates the JBIG step. The returned bytes come from encoding
			// the scaled bitmap, and the stream is closed in finally.
			bos = BmpEncoder.encodeMonoBmp(bmp);
			if (bos != null) {
				JniJbigCodec jbig = new JniJbigCodec();
				outByte = jbig.encode(new Bitmap[] { bmp });
			} else {
				System.out.println("bos wei kong-------------------------");
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return outByte;
	}

	public int submitSignature(Bitmap bmp) {
		return saveOrders(bmp);
	}

	/**
	 * Encodes once and saves every order with the same bytes and point string. Orders are changed
	 * in place: a missing appId, count or telephone is filled from config or the dialog. Terminal
	 * id, sign-in time and status "fail" are set on each order reached.
	 */
	public int saveOrders(Bitmap bm) {
		byte[] bmp;
		try {
			bmp = encodeBitmap(bm);
			String pointsStr = signView.getPointsString();
			OrderInfo order;
			if (bmp != null) {
				int status = 0;
				List<OrderInfo> success = new ArrayList<OrderInfo>();
				for (Iterator<OrderInfo> iterator = orders.iterator(); iterator
						.hasNext();) {
					order = iterator.next();
					if (order.getAppId() == null) {
						order.setAppId(SysConfig.getInstance().getConfigValue(
								SysConfig.applicationId));
					}

					order.setTerminalId(getAndroidId());
					order.setSignInTime(DateUtil2.formatDateTime(new Date()));
					order.setStatus("fail");
					if (order.getCount() == 0) {
						order.setCount(count);
					}

					if (order.getTelephone() == null
							|| "".equals(order.getTelephone())) {
						order.setTelephone(phone);
					}
					// The first validation or save error ends the loop, and status keeps that
					// code.
					status = validateOrder(order);
					if (status != 0) {
						break;
					}
					status = OrderCache.getInstance(context).saveOrder(order,
							bmp, pointsStr);
					if (status != 0) {
						break;
					}
					success.add(order);
				}
				// On failure, each order already saved in this call is removed from OrderCache by
				// appId and orderId.
				if (status != 0) {
					if (success.size() > 0) {
						for (Iterator<OrderInfo> iterator = success.iterator(); iterator
								.hasNext();) {
							order = iterator.next();
							OrderCache.getInstance(context).removeOrder(
									order.getAppId(), order.getOrderId());
						}
					}
				}
				return status;

			} else {
				// A null result from encodeBitmap is reported as 3010.
				return 3010;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Any exception ends here with 3010, so the caller does not take it as a success.
		return 3010;
	}

	// 文本框数字监听限制
	public final void addTextListeners() {
		// Both watchers act in onTextChanged. The count watcher writes SignatureDialog.this.count
		// because its parameter named count shadows the field. Text "5" sets count to 5 and
		// refreshes the button. "0" or "-2" sets count to 0 and shows a toast without refreshing.
		// Empty or non-numeric text throws NumberFormatException, which sets count to 0 and
		// disables confirm.
		countEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String text = countEdit.getText().toString();
				if (countEdit.getText() == null) {
					return;
				}
				try {
					SignatureDialog.this.count = Integer.valueOf(text);
					if (SignatureDialog.this.count <= 0) {
						SignatureDialog.this.count = 0;
						Toast.makeText((Activity) context, "无效的数量格式！",
								Toast.LENGTH_SHORT).show();
						return;
					} else {
						refreshConfirmButton();
					}
				} catch (NumberFormatException e) {
					SignatureDialog.this.count = 0;
					refreshConfirmButton();
					Toast.makeText((Activity) context, "无效的数量格式！",
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

		// Copies every edit into phone, so refreshConfirmButton and the confirm check see the
		// typed number.
		phoneEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (phoneEdit.getText() == null) {
					return;
				} else {
					phone = phoneEdit.getText().toString();
					refreshConfirmButton();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
	}

	/*
	 * bitmap缩放指定大小
	 */
	public Bitmap scaleBitmap(Bitmap bitmap, double newWidth, double newHeight) {
		// Scales each axis separately to the target size with filtering; 960x320 to 240x80 uses
		// 0.25 on both axes.
		float width = bitmap.getWidth();
		float height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale((float) newWidth / width,
				(float) newHeight / height);
		return Bitmap.createBitmap(bitmap, 0, 0, (int) (width), (int) (height),
				matrix, true);
	}

}
