package app.pki.evidence;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.cert.soap.CertService;
import app.cert.soap.ServerAddress;
import app.cert.soap.model.CertResponse;
import app.cert.soap.model.EvidenceResponse;
import app.cert.soap.model.SaveEvidenceRequest;
import app.order.cache.OrderCache;
import app.sysconfig.SysConfig;
import app.util3.AppStateUtil;
import app.util.DateUtil2;
import app.util.LogWriter;
import android.text.TextUtils;

import cn.com.belnovio.pki.android.ra.webservice.message.EvidenceJaxws;
import cn.com.belnovio.pki.api.android.handwrite.OrderInfo;
import cn.com.belnovio.pki.api.android.handwrite.OrderInfoDetail;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OrderUploader {
	public static String serverIp = "203.0.113.10";
	public static String serverPort = "6440";
	public static String protocol = "";
	public List<EvidenceJaxws> pendingOrders;
	public static volatile EvidenceResponse lastResult;
	public static OrderUploader instance = null;
	public static ExecutorService executor;
	public Context context;
	public static String logPath;

	/**
	 * Creates the shared instance and its fixed pool of 10 threads on first use. Later calls
	 * return the same instance.
	 */
	public static OrderUploader getInstance() {
		if (instance == null) {
			instance = new OrderUploader();
			executor = Executors.newFixedThreadPool(10);
		}

		return instance;
	}

	/**
	 * Returns bare file names from the configured file directory. A missing, non-directory or
	 * empty path gives an empty list.
	 */
	public List<String> listFileNames(Context context) {

		List<String> ls = new ArrayList<String>();

		File file = new File(SysConfig.getInstance().getFileDir(context));
		if (file.exists() && file.isDirectory()) {
			String[] files = file.list();
			File[] files1 = file.listFiles();
			int count = files1.length;
			if (count < 1) {
				return ls;
			}

			for (File file2 : files1) {
				String n = file2.getName();
				ls.add(n);
			}
		}
		return ls;
	}

	/**
	 * Returns a new list holding the first occurrence of each element in original order, for
	 * example [a, b, a, c] becomes [a, b, c]. Each contains call scans the result, so cost grows
	 * with the square of the size. An empty input gives an empty list.
	 */
	public static List removeDuplicates(List l) {
		List list = new ArrayList();
		for (int i = 0; i < l.size(); i++) {
			if (!list.contains(l.get(i))) {
				list.add(l.get(i));
			}
		}
		return list;
	}

	/**
	 * Overwrites the static address fields from configuration before each send, so the built-in
	 * defaults apply only until the first send.
	 */
	public final void loadServerConfig() {
		serverIp = SysConfig.getInstance().getConfigValue(
				SysConfig.defaultIp);
		serverPort = SysConfig.getInstance()
				.getConfigValue(SysConfig.defaultPort);
	}

	/**
	 * Only the exact lowercase value "https" selects HTTPS. The setting is reread on every call
	 * and also stored in the static protocol field.
	 */
	public final boolean isHttpsProtocol() {
		protocol = SysConfig.getInstance().getConfigValue(
				SysConfig.protocol);
		if (protocol.equals("https")) {
			return true;
		}
		return false;
	}

	@SuppressLint("SimpleDateFormat")
	public synchronized OrderData uploadOrders(List<OrderInfo> orders,
			Context context) {
		Date currentDate = new Date(System.currentTimeMillis());
		String myFormat = "yyyyMMdd";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
		// The daily log file is named from the yyyyMMdd pattern, so all uploads on the same day
		// append to one file in the log directory.
		String imgFileName = "myLog" + sdf.format(currentDate) + ".txt";
		String imgFilePath = SysConfig.getInstance().getLogDir(context)
				+ imgFileName;
		this.context = context;
		OrderData orderData = new OrderData();
		
		try {
				Map<String, OrderInfo> map = Collections
						.synchronizedMap(new HashMap<String, OrderInfo>());
				if (AppStateUtil.isNetworkConnected(context)) {
					List<EvidenceJaxws> evidences = new ArrayList<EvidenceJaxws>();
					for (OrderInfo orderInfo : orders) {
						try {
							map.put(orderInfo.getOrderId(), orderInfo);
								OrderInfoDetail orderinfDetail = OrderCache.getInstance(context).getOrderDetail(orderInfo.getAppId(), orderInfo.getOrderId());
								String orderStatus = orderinfDetail.getStatus()
										+ "===" + orderinfDetail.getOrdersHash();
								// 判断订单状态是否为成功,如果为成功则跳过该订单，否则将该订单上传
								if ("success".equals(orderinfDetail.getStatus())) {
									continue;
								} else {
									// 构造证据信息
								    EvidenceJaxws evidenceJaxws = EvidenceBuilder.getInstance().buildEvidence(orderinfDetail);
							    	LogWriter.writeLog("签名时间："+evidenceJaxws.getKeyTime(), imgFilePath);
							    	
									evidences.add(evidenceJaxws);
								}
						} catch (Exception e) {
							System.out.println("订单查询失败：" + orderInfo.getOrderId());
							e.printStackTrace();
						}
					}
					// The same code 220003 is returned when no evidence was built, whether orders
					// were all already successful or lookups failed.
					if (evidences.size() == 0){
						orderData.setReceiptNo("220003");
						orderData.setSignerName("查询订单失败");
						return orderData;
					}
					
					// 发送证据包
					lastResult = null;
					sendOrdersAsync(evidences);
					
					EvidenceResponse evidenceResponse = null;
					// Wait for sendOrdersAsync's task, checking once a second. lastResult was
					// cleared just before the submit, so this waits for the current batch and not
					// an earlier one. Every path of that task stores a non-null result (server
					// reply, 220004 or 220005).
					while (lastResult == null) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					}
					evidenceResponse = lastResult;
					
					String status = evidenceResponse.getStatus();
					// 210001 means the server processed the batch, and each order then has its own
					// status in certResponses. Any other status applies to all orders.
					if ("210001".equals(status)) {
						List<CertResponse> certResponses = lastResult.getCertResponses();
						List<OrderInfo> signSuccessList = Collections.synchronizedList(new ArrayList<OrderInfo>());
						List<OrderInfo> signFailedList = Collections.synchronizedList(new ArrayList<OrderInfo>());
						for (CertResponse certResponse : certResponses) {
							OrderInfo orderInfo = new OrderInfo();
							orderInfo = map.get(certResponse.getOrderId());
							orderInfo.setResultCode(certResponse.getStatus());
							orderInfo.setResultMsg(certResponse.getMessage());
							orderInfo.setKeyTime(lastResult.getTimestamp());
							orderInfo.setRepTime(lastResult.getTimestamp());
							// The per-order code is trimmed and compared ignoring case. Only
							// 210005 counts as accepted, and anything else goes to the failed
							// list.
							if ("210005".equalsIgnoreCase(orderInfo.getResultCode().trim())) {
								OrderCache.getInstance(context)
										.promoteFailedOrder(orderInfo.getAppId(),
												orderInfo.getOrderId());
								signSuccessList.add(orderInfo);
								
								LogWriter.writeLog("成功码：" + lastResult.getStatus() + "......成功信息：" + lastResult.getMessage() + "....." + "订单号："
										+ certResponse.getOrderId() + "..." + certResponse.getStatus()
										+ certResponse.getMessage(), imgFilePath);
								
								LogWriter.writeLog("响应时间：" + lastResult.getTimestamp(), imgFilePath);
								LogWriter.writeLog("当前时间：" + DateUtil2.formatDateTime(new Date()), imgFilePath);
								LogWriter.writeLog("===============================", imgFilePath);
							} else {
								signFailedList.add(orderInfo);
								LogWriter.writeLog("错误码：" + lastResult.getStatus() + "......错误信息：" + lastResult.getMessage() + "....." + "订单号："
										+ certResponse.getOrderId() + "..." + certResponse.getStatus()
										+ certResponse.getMessage(), imgFilePath);
								
								LogWriter.writeLog("响应时间：" + lastResult.getTimestamp(), imgFilePath);
								LogWriter.writeLog("当前时间：" + DateUtil2.formatDateTime(new Date()), imgFilePath);
								LogWriter.writeLog("===============================", imgFilePath);
							}

						}

						// Failed orders go into signedOrders and accepted ones into orders.
						orderData.setSignedOrders(signFailedList);
						orderData.setOrders(signSuccessList);
					} else {
						for (OrderInfo orderInfo : orders) {
							orderInfo.setResultCode(lastResult.getStatus());
							orderInfo.setResultMsg(lastResult.getMessage());
							LogWriter.writeLog("错误码：" + lastResult.getStatus() + "......错误信息：" + lastResult.getMessage() + "....." + "订单号："
									+ orderInfo.getOrderId(), imgFilePath);
							
							LogWriter.writeLog("响应时间：" + lastResult.getTimestamp(), imgFilePath);
							LogWriter.writeLog("当前时间：" + DateUtil2.formatDateTime(new Date()), imgFilePath);
							LogWriter.writeLog("===============================", imgFilePath);
						}
						orderData.setSignedOrders(orders);
					}
					orderData.setReceiptNo(lastResult.getStatus());
					orderData.setSignerName(lastResult.getMessage());
					
				} else {
					orderData.setReceiptNo("220001");
					orderData.setSignerName("网络连接失败");
					for (OrderInfo orderInfo : orders) {
						LogWriter.writeLog("错误码：220001" + "......错误信息：网络连接失败" + "....." + "订单号："
								+ orderInfo.getOrderId(), imgFilePath);
						LogWriter.writeLog("响应时间：" + (lastResult == null ? "" : lastResult.getTimestamp()), imgFilePath);
						LogWriter.writeLog("当前时间：" + DateUtil2.formatDateTime(new Date()), imgFilePath);
						LogWriter.writeLog("===============================", imgFilePath);
					}
				}
				//将上传失败的订单信息放入失败列表中，将上传成功后的订单信息移入成功列表中
				List<OrderInfo> list1 = orderData.getSignedOrders();
				List<OrderInfo> list2 = orderData.getOrders();
				if (list1!= null && !list1.isEmpty() ){
					if (list2 == null) {
						list2 = new ArrayList<OrderInfo>();
					}
					for (OrderInfo orderInfo : new ArrayList<OrderInfo>(list1)) {
						if ("210005".equals(orderInfo.getResultCode())) {
							list2.add(orderInfo);
							list1.remove(orderInfo);
						}else if("210001".equals(orderInfo.getResultCode())){
							list2.add(orderInfo);
							list1.remove(orderInfo);
						}
					}
				}
				if (list2!=null && !list2.isEmpty() ){
					for (OrderInfo orderInfo : new ArrayList<OrderInfo>(list2)) {
						if (!"210005".equals(orderInfo.getResultCode())) {
							list1.add(orderInfo);
							list2.remove(orderInfo);
						}
					}
				}
				orderData.setSignedOrders(list1);
				orderData.setOrders(list2);
				
		}catch(Exception ex){
			orderData.setReceiptNo("220002");
			orderData.setSignerName("上传订单发生错误");
			ex.printStackTrace();
			for (OrderInfo orderInfo : orders) {
				LogWriter.writeLog("错误码：220002" + "......错误信息：上传订单发生错误" + "....." + "订单号："
						+ orderInfo.getOrderId(), imgFilePath);
				LogWriter.writeLog("响应时间：" + (lastResult == null ? "" : lastResult.getTimestamp()), imgFilePath);
				LogWriter.writeLog("当前时间：" + DateUtil2.formatDateTime(new Date()), imgFilePath);
				LogWriter.writeLog("===============================", imgFilePath);
			}
		}
		
		return orderData;
	}



	public synchronized OrderData uploadOrdersByType(List<OrderInfo> orders,
			Context context, String type) {
		// 设置日期格式
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
		// This log name uses yyyy-MM-dd and has no prefix, so it is a different file from the one
		// uploadOrders writes.
		String imgFileName = sdf.format(new Date()) + ".txt";
		logPath = SysConfig.getInstance().getLogDir(context) + imgFileName;
		
		this.context = context;
		OrderData orderData = new OrderData();
		
		try {
			Map<String, OrderInfo> map = new HashMap<String, OrderInfo>();
			if (AppStateUtil.isNetworkConnected(context)) {
				List<EvidenceJaxws> evidences = new ArrayList<EvidenceJaxws>();
				if (orders != null && !orders.isEmpty()) {
					for (OrderInfo orderInfo : orders) {
						try {
							map.put(orderInfo.getOrderId(), orderInfo);
							// 查询订单状态
							OrderInfoDetail orderinfDetail = null;
							// The two retry types read the order from the failed-order store. Any
							// other type reads the regular store, so the type string must match
							// exactly.
							if (type.equals("wifi补传") || type.equals("gprs补传")) {
								orderinfDetail = OrderCache
										.getInstance(context).getFailedOrderDetail(
												orderInfo.getAppId(),
												orderInfo.getOrderId());
							} else {
								orderinfDetail = OrderCache
										.getInstance(context).getOrderDetail(orderInfo.getAppId(),
												orderInfo.getOrderId());
							}
							System.out.println("应用id==="+orderinfDetail.getAppId()+"订单号===" + orderinfDetail.getOrderId() + "状态=="
									+ orderinfDetail.getStatus());
							// 判断订单状态是否为成功,如果为成功则跳过该订单，否则将该订单上传
							if ("success".equals(orderinfDetail.getStatus())) {
								continue;
							} else {
								// 构造证据信息
								EvidenceJaxws evidenceJaxws = EvidenceBuilder
										.getInstance().buildEvidence(orderinfDetail);
								evidences.add(evidenceJaxws);
							}
						} catch (Exception e) {
							System.out.println("订单查询失败：" + orderInfo.getOrderId());
							e.printStackTrace();
						}
					}
				}	
				// Nothing to send, either because every order was already "success" or because
				// every lookup threw. The whole input is returned as failed with code 220003.
				if (evidences.size() == 0){
					orderData.setReceiptNo("220003");
					orderData.setSignerName("查询订单失败");
					orderData.setSignedOrders(orders);
					return orderData;
				}
	
				// Clear lastResult so the status read below comes from this send. sendOrdersSync
				// always leaves it non-null (reply, 220004 or 220005).
				lastResult = null;
				//发送证据包
				sendOrdersSync(evidences, logPath, type);
				
				String status = lastResult.getStatus();
				if ("210001".equals(status)) {
					List<CertResponse> certResponses = lastResult.getCertResponses();
					List<OrderInfo> successOrderList = new ArrayList<OrderInfo>();
					List<OrderInfo> failOrderList = new ArrayList<OrderInfo>();
					if (certResponses != null && !certResponses.isEmpty()){
					for (CertResponse certResponse : certResponses) {
						// Server entries missing an order id, status or message are skipped, so
						// map.get below only sees ids that were actually sent.
						if (TextUtils.isEmpty(certResponse.getOrderId()) || TextUtils.isEmpty(certResponse.getStatus()) || TextUtils.isEmpty(certResponse.getMessage())){
							continue;
						}
						OrderInfo orderInfo = map.get(certResponse.getOrderId());
						orderInfo.setResultCode(certResponse.getStatus());
						orderInfo.setResultMsg(certResponse.getMessage());
						if ("210005".equals(certResponse.getStatus())) {
							try{
								// On success the order is promoted first and then removed from the
								// store it was read from. The retry types remove a success record,
								// and the normal type removes the regular order.
								if (type.equals("wifi补传") || type.equals("gprs补传")){
									OrderCache.getInstance(context).promoteFailedOrder(orderInfo.getAppId(), orderInfo.getOrderId());
									successOrderList.add(orderInfo);
									OrderCache.getInstance(context).removeSuccessOrder(
											orderInfo.getAppId(), orderInfo.getOrderId());
								}else{
									OrderCache.getInstance(context).promoteFailedOrder(orderInfo.getAppId(),
											orderInfo.getOrderId());
									successOrderList.add(orderInfo);
									OrderCache.getInstance(context).removeOrder(
											orderInfo.getAppId(), orderInfo.getOrderId());
								}
							}catch(Exception ex){
								ex.printStackTrace();
								LogWriter.writeLog("订单号："+orderInfo.getOrderId()+"，修改订单状态失败；code=300001; "+ex.getMessage(), logPath);
							}
						} else {
							failOrderList.add(orderInfo);
							LogWriter.writeLog("错误码：" + lastResult.getStatus() + "......错误信息：" + lastResult.getMessage() + "....." + "订单号："
									+ certResponse.getOrderId() + "..." + certResponse.getStatus()
									+ certResponse.getMessage(), logPath);
						}
					}
					}
					// In this result object signedOrders carries the failed orders and orders
					// carries the accepted ones.
					orderData.setSignedOrders(failOrderList);
					orderData.setOrders(successOrderList);
				}else{
					// For a batch-level failure every input order is reported as failed, and none
					// is removed from the store.
					orderData.setSignedOrders(orders);
					LogWriter.writeLog("错误码：" + lastResult.getStatus() + "......错误信息：" + lastResult.getMessage(), logPath);
				}
				orderData.setReceiptNo(lastResult.getStatus());
				orderData.setSignerName(lastResult.getMessage());
			} else {
				orderData.setReceiptNo("220001");
				orderData.setSignerName("网络连接失败");
				LogWriter.writeLog("错误码：220001" + "......错误信息：网络连接失败", logPath);
			}
		}catch(Exception ex){
			orderData.setReceiptNo("220002");
			orderData.setSignerName("上传订单发生错误");
			ex.printStackTrace();
			LogWriter.writeLog("错误码：220002" + "......错误信息：上传订单发生错误", logPath);
		}
		return orderData;
	}
	
	public final synchronized void sendOrdersAsync(List<EvidenceJaxws> orders) {

		// 加载配置信息
		loadServerConfig();
		// 获取数据
		this.pendingOrders = orders;
		for (int i = 0; i < orders.size(); i++) {
			System.out.println("OrderId===" + orders.get(i).getOrderId());
		}

		// 上传数据

		executor.submit(new Runnable() {
			@Override
			public void run() {
				
				long timestamp1 = 0 ;
				timestamp1 = System.currentTimeMillis();

				try {
					System.out.println("ip = " + getServerIp()
							+ " , port = " + getServerPort());
					ServerAddress address = new ServerAddress(getServerIp(),
							Integer.parseInt(getServerPort()));

					SaveEvidenceRequest request = new SaveEvidenceRequest();
					request.setEvidences(getPendingOrders(OrderUploader.this));
					System.out.println(getPendingOrders(OrderUploader.this).size()
							+ "----------list.size------------");

					CertService service = new CertService(address, request);
					if (isHttps(OrderUploader.this)) {
						setLastResult(service.fetchCertHttps());
					} else {
						setLastResult(service.fetchCertHttp());
					}
					long timestamp2 = System.currentTimeMillis();
					// The timestamp holds elapsed milliseconds from before the request to after
					// the reply, not a time of day. A 350 ms round trip stores 350, which is later
					// logged as 响应时间.
					getLastResult().setTimestamp(timestamp2-timestamp1);
					System.out.println("****************"
							+ getLastResult().getStatus()
							+ "------"
							+ getLastResult()
									.getMessage());
					setPendingOrders(OrderUploader.this, null);
				} catch (Exception e) {
					setLastResult(new EvidenceResponse());
					long timestamp2 = System.currentTimeMillis();
					getLastResult().setTimestamp(timestamp2-timestamp1);
					getLastResult().setStatus("220004");
					getLastResult().setMessage("连接前置失败");
				}
				// This catches a service call that returned null. The catch above already fills
				// lastResult on exceptions, so the waiting caller always gets a status.
				if (getLastResult() == null) {
					setLastResult(new EvidenceResponse());
					long timestamp2 = System.currentTimeMillis();
					getLastResult().setTimestamp(timestamp2-timestamp1);
					getLastResult().setStatus("220005");
					getLastResult().setMessage("前置返回结果为空");
				}

			}
		});
	}
	

	/**
	 * 同步上传订单
	 */
	public final void sendOrdersSync(List<EvidenceJaxws> orders, String logPath,
			String type) {

		// 加载配置信息
		loadServerConfig();
		// 获取数据
		this.pendingOrders = orders;
		// Stored in the static field, so it changes the log path seen by every user of the class.
		OrderUploader.logPath = logPath;
		
		//保存发送订单的时间戳
		long timestamp1 = 0;
		timestamp1 = System.currentTimeMillis();

		// 上传数据
			try {
				System.out.println("ip = " + serverIp
						+ " , port = " + serverPort);
				System.out.println("sendProtocol="+SysConfig.getInstance().getConfigValue(SysConfig.protocol));
				ServerAddress address = new ServerAddress(serverIp,
						Integer.parseInt(serverPort));
				
				// Repeated evidence entries are sent once. The first occurrence is kept and list
				// order is preserved, with equality decided by EvidenceJaxws.equals.
				List<EvidenceJaxws> list = removeDuplicates(this.pendingOrders);
				
				SaveEvidenceRequest request = new SaveEvidenceRequest();				
				request.setEvidences(list);
				
				CertService service = new CertService(address, request);
				if (isHttpsProtocol()) {
					lastResult = service.fetchCertHttps();
				} else {
					lastResult = service.fetchCertHttp();
				}
				System.out.println("****************"
						+ lastResult.getStatus() + "------"
						+ lastResult.getMessage());
				this.pendingOrders = null;
			} catch (Exception e) {
				lastResult = new EvidenceResponse();
				lastResult.setStatus("220004");
				lastResult.setMessage("连接前置失败");
			}
			// A null reply becomes status 220005, so callers can read getStatus() without a null
			// check.
			if (lastResult == null) {
				lastResult = new EvidenceResponse();
				lastResult.setStatus("220005");
				lastResult.setMessage("前置返回为空");
			}
		
		long timestamp2 = 0;
		timestamp2 = System.currentTimeMillis();
	}

	public synchronized void resendFailedLogs(final Context context) {
		try{

			List<String> fileNameList = listFileNames(context);
			OrderInfo orderInfo = null;
			List<OrderInfo> uploadList = new ArrayList<OrderInfo>();
	
			if (fileNameList.size() == 0) {
				System.out.println("目录下没有文件==============");
			}else{
				
		    	for (String name : fileNameList) {
					try{
						orderInfo = OrderCache.getInstance(context).readOrderInfo(name);
					}catch(Exception ex){
						orderInfo = null;
					}
					if (orderInfo==null){
						continue;
					}
					name = name.replace(".txt", "");
	
					// Only files whose name, after removing ".txt", ends in "fail" and whose order
					// has an id are queued. Their status is forced to "fail" before upload.
					if (name.endsWith("fail") && orderInfo.getOrderId()!=null) {
						orderInfo.setStatus("fail");
						uploadList.add(orderInfo);
					}
				}
			}
			if (uploadList.size() == 0) {
				System.out.println("待上传集合中没有文件==============");
				return;
			}
	
			List<OrderInfo> list = new ArrayList<OrderInfo>();
			
			// The batch is flushed only once it already holds 10 and an 11th arrives. That 11th
			// starts the new list, and the remainder is sent after the loop.
			for (OrderInfo info : uploadList) {
				if (list.size()<10){
					list.add(info);
					continue;
				}
				
				if (!list.isEmpty()){
					getInstance().uploadOrdersByType(list, context, "wifi补传");
				}
				list = new ArrayList<OrderInfo>();
				list.add(info);		
			}
			if (!list.isEmpty()){
				getInstance().uploadOrdersByType(list, context, "wifi补传");
			}
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	public synchronized void retryFailedLogs(Context context) {
		try{
		    // 设置日期格式
		    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE); 
		    String imgFileName = sdf.format(new Date())+".txt";
		    String imgFilePath = SysConfig.getInstance().getLogDir(context)
		    		+imgFileName;
			this.logPath = imgFilePath;
			List<OrderInfo> uploadList = new ArrayList<OrderInfo>();
			List<OrderInfo> orderList = new ArrayList<OrderInfo>();
			List<OrderInfo> errorList = new ArrayList<OrderInfo>();
			List<String> fileNamelist = listFileNames(context);
			OrderInfo orderInfo = null;
			
			if (fileNamelist.size() == 0) {
				return ;
			}else{
				for (String fileName : fileNamelist) {
					try{
						orderInfo = OrderCache.getInstance(context).readOrderInfo(fileName);
					}catch(Exception ex){
						orderInfo = null;
						StringWriter exc = new StringWriter();
						ex.printStackTrace(new PrintWriter(exc));
						LogWriter.writeLog(exc.toString(),imgFilePath);
						LogWriter.writeLog("=====================================", imgFilePath);
						// Toast needs a Looper, and the calling thread may not have one. The
						// message is posted to the main thread's Looper.
						new Handler(Looper.getMainLooper()).post(new Runnable() {
	        			    public void run() {
	        			        Toast.makeText(context, "请上传电子签收日志", Toast.LENGTH_SHORT).show(); 
	        			    }
	        			});
					}
					if (orderInfo==null){
						continue;
					}
					fileName = fileName.replace(".txt", "");
					
					if (fileName.endsWith("fail") && orderInfo.getOrderId()!=null) {
						orderInfo.setStatus("fail");
						errorList.add(orderInfo);
					}
				}
			}
			if (errorList.size() == 0){
				return;
			}
			
			// errorList is split into batches of at most 10. A batch is sent when it is full or
			// when the last element has been added, so 23 entries go out as 10, 10 and 3.
			int index = 0;
			for (OrderInfo info : errorList) {
				index++;
				uploadList.add(info);
				// Fall through and send once the batch is full, or on the last element even
				// though the batch is under 10, otherwise the tail would never be uploaded.
				if (index!=errorList.size() && uploadList.size()<10){
					continue;
				}
				orderList.clear();
				orderList.addAll(uploadList);
				// retryCounts limits retries per order id across calls. The first sighting stores
				// 0 and each later one adds 1. An id is dropped from the batch once its count
				// reaches 9, so it is uploaded at most 10 times unless a success resets it.
				for (OrderInfo info1 : uploadList){
					if (!retryCounts.containsKey(info1.getOrderId())){
						retryCounts.put(info1.getOrderId(), 0);
					}else{
						int count = retryCounts.get(info1.getOrderId());
						if (count>=9){
							orderList.remove(info1);
						}else{
							retryCounts.put(info1.getOrderId(), count+1);
						}
					}
				}
				uploadList.clear();
				uploadList.addAll(orderList);
				// If every order in the batch hit the retry limit, nothing is sent. The next
				// entry starts a new batch.
				if (uploadList.isEmpty()){
					continue;
				}else{
					OrderData orderData =getInstance().uploadOrdersByType(uploadList, context, "gprs补传");
					List<OrderInfo> orders = orderData.getOrders();
					if (orders!=null && !orders.isEmpty()){
						// Orders the server accepted lose their retry count, so a later failure of
						// the same id starts counting from 0 again.
						for (OrderInfo info1 : orders){
							retryCounts.remove(info1.getOrderId());
						}
					}
				}
				uploadList = new ArrayList<OrderInfo>();
			}				
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	public static String getServerIp() {
		return serverIp;
	}

	public static String getServerPort() {
		return serverPort;
	}

	public static List getPendingOrders(OrderUploader uploader) {
		return uploader.pendingOrders;
	}

	public static List setPendingOrders(OrderUploader instance, List orders) {
		instance.pendingOrders = orders;
		return orders;
	}

	public static boolean isHttps(OrderUploader uploader) {
		return uploader.isHttpsProtocol();
	}

	public static EvidenceResponse getLastResult() {
		return lastResult;
	}

	/**
	 * Returns its argument so a caller can set the value and use it in one expression.
	 */
	public static EvidenceResponse setLastResult(EvidenceResponse lastResult) {
		OrderUploader.lastResult = lastResult;
		return lastResult;
	}
	/**
	 * This map is shared by all callers and is not cleared except on success, so counts survive
	 * between retryFailedLogs runs.
	 */
	public static Map<String, Integer> retryCounts = new HashMap<String, Integer>();
}
