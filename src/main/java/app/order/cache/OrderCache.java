/*
 * Keeps an in-memory index of signed orders that are stored as text files in the configured file
 * directory. Orders sit in two maps keyed by "appId-orderId", chosen by whether the file name ends
 * in -success.txt or -fail.txt. The singleton constructor scans the directory, parses the Base64
 * order section of each file and sorts both maps by sign-in time. saveOrder envelopes the
 * signature image, digests the image plus the XML details, writes a -fail.txt file and indexes it;
 * promoteFailedOrder renames that file to -success.txt. The maps, context and instance are static
 * and shared by every caller.
 */
package app.order.cache;

import android.content.Context;

import cn.com.belnovio.pki.api.android.handwrite.OrderInfo;
import cn.com.belnovio.pki.api.android.handwrite.OrderInfoDetail;

import app.sysconfig.SysConfig;
import app.util.FileUtil;
import app.pki.evidence.CryptoHelper;
import sdk.codec.Base64Codec;
import sdk.x509.cert.CertificateWrapper;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OrderCache
{
    /**
     * Created lazily by getInstance and never reset in this class.
     */
    public static OrderCache instance = null;
    
    /**
     * Keyed by "appId-orderId". loadCache replaces the insertion order with sign-in time order,
     * but entries added later by loadOrderFile go at the end.
     */
    public static Map<String, OrderInfo> successOrders = new LinkedHashMap<>();
    public static Map<String, OrderInfo> failedOrders = new LinkedHashMap<>();
    /**
     * Overwritten on every getInstance call; each file path is built from SysConfig's directory
     * for this context.
     */
    public static Context context;
    
    /**
     * One shared pattern instance, used by parseSignInTime when sorting.
     */
    public static final SimpleDateFormat dateFormat =
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
    public OrderCache()
    {
        loadCache();
    }
    
    public static SimpleDateFormat getDateFormat()
    {
        return dateFormat;
    }
    
    
    /**
     * Returns a new map and leaves the argument untouched; null or empty input gives an empty map.
     * Entries are copied in ascending sign-in time, so an order signed at 09:30 comes before one
     * signed at 10:05. Collections.sort is stable, so equal times keep their input order.
     */
    public static Map<String, OrderInfo> sortByTime(Map<String, OrderInfo> orders)
    {
        Map<String, OrderInfo> sortedMap = new LinkedHashMap<String, OrderInfo>();
        if (orders != null && !orders.isEmpty() )
        {
            List<Map.Entry<String, OrderInfo>> entryList = new ArrayList<Map.Entry<String, OrderInfo>>(orders.entrySet());
            
            Collections.sort(entryList, new Comparator<Map.Entry<String, OrderInfo>>() {
                @Override
                public int compare(Map.Entry<String, OrderInfo> m1, Map.Entry<String, OrderInfo> m2) {
                    OrderInfo o1 = m1.getValue();
                    OrderInfo o2 = m2.getValue();
                    // A time that fails to parse sorts before every parseable time.
                    Date d1 = parseSignInTime(o1.getSignInTime());
                    Date d2 = parseSignInTime(o2.getSignInTime());
                    if (d1 == null || d2 == null)
                    {
                        // If only d1 is null the result is -1, if only d2 is null it is 1, and if
                        // both are null the two entries are equal.
                        return d1 == null ? (d2 == null ? 0 : -1) : 1;
                    }
                    return d1.compareTo(d2);
                }
                
            });
            
            Iterator<Map.Entry<String, OrderInfo>> iter = entryList.iterator();
            Map.Entry<String, OrderInfo> entry;
            while(iter.hasNext())
            {
                entry = iter.next();
                sortedMap.put(entry.getKey(), entry.getValue());
            }
        }
        
        return sortedMap;
        
    }
    
    /**
     * Returns null instead of throwing when the text does not match the pattern; the stack trace
     * is still printed.
     */
    private static Date parseSignInTime(String time)
    {
        try
        {
            return getDateFormat().parse(time);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            return null;
        }
    }
    
    
    /**
     * The shared context is replaced even when the instance already exists, but only the first
     * call runs the directory scan.
     */
    public static OrderCache getInstance(Context context)
    {
        OrderCache.context = context;
        if (instance == null)
        {
            instance = new OrderCache();
        }
        
        return instance;
    }
    
    /**
     * Returns 0 on success, 1005 when the cache is full, 1004 without a CA certificate, and 1003
     * when enveloping or any later step fails. A new record is always written as a -fail.txt file
     * and moves to the success map only through promoteFailedOrder.
     */
    public int saveOrder(OrderInfo orderInfo, byte[] jpegBytes, String signInfo)
    {
        // The limit counts both maps: with a limit of 100, 60 success entries plus 40 failed
        // entries refuse the save. A non-numeric config value throws NumberFormatException here,
        // outside the try, so it reaches the caller.
        int maxCount = Integer.valueOf(SysConfig.getInstance().getConfigValue(SysConfig.fileMaxCount));
        
        if ((successOrders.size() + failedOrders.size()) >= maxCount)
        {
            return 1005;// 文件数据达到上限,暂不允许签署
        }

        // The -fail suffix is what makes loadOrderFile put this record into failedOrders.
        String fileName = orderInfo.getAppId() + "-" + orderInfo.getOrderId() + "-" + "fail.txt";
        
        try
        {
            CertificateWrapper certWrapper = SysConfig.getInstance().getCaCertificate();
            if (certWrapper == null)
            {
                return 1004;// CA证书未初始化
            }
            
            
            //<EnvelopedSignature>
            String es = CryptoHelper.getInstance().envelope(certWrapper, jpegBytes );
            if (es == null)
            {
                return 1003; // 无法生成信封数据
            }
            
            // The digest covers the image bytes followed by the XML details encoded in the
            // platform default charset. For example, 2000 image bytes and 300 XML bytes give a
            // 2300-byte buffer with the XML starting at offset 2000.
            byte[] xmlBytes = orderInfo.getXmlOrderDetails().getBytes();
            int totalLen = jpegBytes.length + xmlBytes.length;
            byte[] finalData = new byte[totalLen];
            System.arraycopy(jpegBytes, 0, finalData, 0, jpegBytes.length);
            System.arraycopy(xmlBytes, 0, finalData, jpegBytes.length, xmlBytes.length);
            
            
            String dg = CryptoHelper.getInstance().digestHex(finalData); // 计算摘要(for jpegBytes + xmlOrderDetails)
            
            System.out.println(jpegBytes.length + "------------digest----------------"+dg);
            
            //<OrderStoreData>
            String content = es + "###" + new String(Base64Codec.encode(orderInfo.toString().getBytes())) + "###" + dg + "###" + signInfo;
            
            // The content holds four fields joined by ###. readOrderInfo reads back only field 1,
            // the Base64 of orderInfo.toString().
            FileUtil.writeFile(SysConfig.getInstance().getFileDir(context) + fileName, content);
            
            // Re-reads the written file so the map holds the parsed form; the entry is appended
            // after the sorted ones instead of being placed by time.
            loadOrderFile(fileName); // 加载到内存
            
            return 0;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        // Reached only after an exception was caught above.
        return 1003; // 数据加密异常
    }
    
    /**
     * The success map is checked first, so a key present in both maps loses only its success file.
     * The map entry is removed after the delete, so if deleteFile throws, the entry stays and 1001
     * is returned.
     */
    public int removeOrder(String appId, String orderId)
    {
        String key = appId + "-" + orderId;
        
        try
        {
            if (successOrders.containsKey(key))
            {
                FileUtil.deleteFile(SysConfig.getInstance().getFileDir(context) + key + "-success.txt");
                successOrders.remove(key);
                return 0;
            }
            
            if (failedOrders.containsKey(key))
            {
                FileUtil.deleteFile(SysConfig.getInstance().getFileDir(context) + key + "-fail.txt");
                failedOrders.remove(key);
                return 0;
            }
            return 1001; // 无效的 key
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return 1001; // 无效的 key
    }
    
	/**
     * 删除指定订单的成功缓存文件
     */
    public int removeSuccessOrder(String appId, String orderId)
    {
        // Works from the file on disk, not the map: a missing file returns 0 without touching
        // successOrders, and a map entry whose file is gone stays.
        String key = appId + "-" + orderId;
        try
        {

            if (new File(SysConfig.getInstance().getFileDir(context) + key + "-success.txt").exists())
            {
                FileUtil.deleteFile(SysConfig.getInstance().getFileDir(context) + key + "-success.txt");
                if (successOrders.containsKey(key)){
                    successOrders.remove(key);
                }

            }

            return 0;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return 1001; // 无效的 key
    }
    
    /**
     * 列出缓存目录下所有文件的文件名
     */
    public List<String> listCacheFiles()
    {
        // Returns the name of every entry in the directory, subdirectories included, with no
        // filter on suffix; a missing directory gives an empty list.
        List<String> fileList = new ArrayList<String>();
        
        File dir = new File(SysConfig.getInstance().getFileDir(context));
        if (!dir.exists() || !dir.isDirectory())
        {
            return fileList;
        }
        
        dir.list();
        File[] files = dir.listFiles();
        if (files.length < 1)
        {
            return fileList;
        }
        
        for (File file : files)
        {
            fileList.add(file.getName());
        }
        
        return fileList;
    }
    
    /**
     * Each call reads and parses the full file from disk; the maps only decide which suffix to
     * read. Returns null when neither map has the key.
     */
    public OrderInfoDetail getOrderDetail(String appId, String orderId)
    {
        OrderInfoDetail orderInfo = null;
        String key = appId + "-" + orderId;
        
        if (successOrders.containsKey(key))
        {
            orderInfo = OrderInfoDetail.parseOrderDataInfo(FileUtil
                .readFile(SysConfig.getInstance()
                    .getFileDir(context) + key + "-success.txt"));
            orderInfo.setStatus("success");
        }
        else if (failedOrders.containsKey(key))
        {
            orderInfo = OrderInfoDetail.parseOrderDataInfo(FileUtil.readFile(SysConfig.getInstance().getFileDir(context)
                + key + "-fail.txt"));
            orderInfo.setStatus("fail");
        }
        else
        {
            return null;
        }
        
        return orderInfo;
        
    }

    /**
     * 获取失败OrderInfoDetail
     */
    public OrderInfoDetail getFailedOrderDetail(String appId, String orderId) {

        // Reads the -fail.txt file without checking failedOrders. If reading, parsing or setStatus
        // throws, the error is logged and whatever orderInfo holds (null unless setStatus failed)
        // is returned.
        OrderInfoDetail orderInfo = null;
        String key = appId + "-" + orderId;
        try {
            orderInfo = OrderInfoDetail.parseOrderDataInfo(FileUtil
                    .readFile(SysConfig.getInstance()
                            .getFileDir(context) + key + "-fail.txt"));
            orderInfo.setStatus("fail");
        }catch (Exception e){
            e.printStackTrace();
        }

        return orderInfo;
    }
    
    /**
     * <pre>
     * 读取缓存的订单文件，返回 OrderInfo 对象
     * 
     * txt 格式为: EnvelopedSignature || ### || Base64编码的OrderInfo || ### ||dg(hash值摘要) || ### || signInfo
     * 
     * </pre>
     */
    public OrderInfo readOrderInfo(String fileName)
    {
        // Only the second ###-separated field is used. A file with no ### throws
        // ArrayIndexOutOfBoundsException, which loadOrderFile catches before skipping that file.
        String content =
            FileUtil.readFile(SysConfig.getInstance().getFileDir(context) + fileName);

        String[] dataList =
            content.split("###");
        String base64OrderInfo = dataList[1]; // Base64 编码的 OrderInfo

        String orderDataRaw = new String(Base64Codec.decode(base64OrderInfo.getBytes()));
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.parseOrderInfo(orderDataRaw);
        return orderInfo;
    }
    
    /**
     *  <pre>加载缓存</pre>
     */
    public final void loadCache()
    {
        // Files whose names end in neither success nor fail are parsed but not indexed. Sorting
        // runs after every file has loaded and replaces both static maps with new instances.
        List<String> fileList = listCacheFiles();
        if (fileList != null && fileList.size() > 0)
        {
            for (String fileName : fileList)
            {
                loadOrderFile(fileName);
            }
        }
        successOrders = OrderCache.sortByTime(successOrders);
        failedOrders =  OrderCache.sortByTime(failedOrders);
    }
     
    /**
     * 订单失败补操作
     */
    public int promoteFailedOrder(String appId, String orderId) {

        String key = appId + "-" + orderId;

        // Returns 0 on success, 1002 if the rename fails (both maps unchanged) and 1001 if the key
        // is not a failed order. The rename on disk happens first, and the in-memory move follows
        // only when it succeeds.
        if (failedOrders.containsKey(key)) {

            String failedFileName = key + "-fail.txt";
            String succcessFileName = key + "-success.txt";

            // 在磁盘中更新业务缓存为成功
            if (FileUtil.renameFile(SysConfig.getInstance().getFileDir(context) +
                    failedFileName, SysConfig.getInstance()
                    .getFileDir(context) + succcessFileName)) {

                failedOrders.remove(key);// 在内存中删除索引
                // The reloaded entry is appended at the end of successOrders, not placed by
                // sign-in time.
                loadOrderFile(succcessFileName);
                return 0;
            }
            return 1002;// 无法重命名文件
        }
        return 1001;// 缓存中无效key
    }
     /**
      * 获取所有失败的订单
      */
    public List<OrderInfo> getFailedOrders(){
         // Returns the cached objects themselves and stamps "fail" on each, so the status change
         // is also visible through failedOrders.
         List<OrderInfo> failedOrderInfos = new ArrayList<OrderInfo>();
        try {
            Collection<OrderInfo> oInfos = failedOrders.values();
            for (OrderInfo oInfo : oInfos) {
                oInfo.setStatus("fail");
                failedOrderInfos.add(oInfo);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return failedOrderInfos;
    }

    /**
     *获取所有成功订单
     */
    public List<OrderInfo> getSuccessOrders(){
        // As in getFailedOrders, the shared objects are stamped "success" and returned, not
        // copies.
        List<OrderInfo> successOrderInfos = new ArrayList<OrderInfo>();
        try {
            Collection<OrderInfo> oInfos = successOrders.values();
            for (OrderInfo oInfo : oInfos) {
                oInfo.setStatus("success");
                successOrderInfos.add(oInfo);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return successOrderInfos;
    }

    /**
     * The map key comes from the parsed appId and orderId, not from the file name, so a file is
     * indexed by its contents. Any exception is logged and the file is skipped.
     */
    public final void loadOrderFile(String fileName)
    {
        try
        {
            OrderInfo orderInfo = readOrderInfo(fileName);

            // A parsed order without an orderId is left out of both maps.
            if (orderInfo.getOrderId()==null){

                return;
            }

            // "A-7-success.txt" becomes "A-7-success", whose suffix selects the map; any other
            // ending is indexed nowhere.
            String key = fileName.replace(".txt", "");

            if (key.endsWith("success")){
                successOrders.put(orderInfo.getAppId() + "-" + orderInfo.getOrderId(), orderInfo);
            }
            else if (key.endsWith("fail")){
                failedOrders.put(orderInfo.getAppId() + "-" + orderInfo.getOrderId(), orderInfo);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
    }
}
