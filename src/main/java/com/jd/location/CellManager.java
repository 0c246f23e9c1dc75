/*
 * Collects serving-cell and neighbor-cell data from the telephony service and turns it into the
 * bts and nearbts strings of a location request. start() builds a PhoneStateListener, subscribes
 * it to signal-strength, cell-location and, on newer SDKs, cell-info events, and then takes an
 * immediate snapshot through getAllCellInfo. Full CellInfo snapshots replace the shared
 * mServingCell and mNeighborCells fields, CellLocation events rebuild only the serving cell, and
 * signal-strength events only patch the serving cell's dBm. Raw identity values go through the
 * valid* helpers, which map out-of-range input to fixed defaults. The getters format whatever
 * state is cached at call time; stop() unsubscribes, and release() also drops the cached cells.
 */
package com.jd.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.telephony.CellIdentityNr;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 基站管理器
 * 
 * 核心功能：
 * 1. 采集当前驻网基站（Serving Cell）和邻区基站（Neighbor Cells）信息
 * 2. 支持 GSM / CDMA / WCDMA / LTE / 5G NR 多种制式
 * 3. 生成百度定位 API 所需的 bts / nearbts 参数格式
 * 4. 各字段有效性校验（MCC/MNC/LAC/CID 越界时返回默认值而非 Integer.MAX）
 * 
 * 多基站格式（nearbts）：用 | 分隔各基站字符串
 */
public class CellManager {

    private static final String TAG = "CellManager";
    
    // 网络类型常量
    public static final int NETWORK_TYPE_GSM    = 0;
    public static final int NETWORK_TYPE_CDMA   = 1;
    public static final int NETWORK_TYPE_WCDMA  = 2;
    public static final int NETWORK_TYPE_LTE    = 3;
    public static final int NETWORK_TYPE_NR     = 4; // 5G

    private Context mContext;
    /**
     * Set only by start(); the methods that call into it either test it for null or run inside a
     * try block.
     */
    private TelephonyManager mTelephonyManager;
    /**
     * Kept so stop() can hand the same instance to listen(..., LISTEN_NONE); stop() nulls it, so a
     * second stop() does nothing.
     */
    private PhoneStateListener mPhoneStateListener;
    private Handler mServerHandler = null;

    /** 当前驻网基站 */
    private JDCellInfo mServingCell;
    /** 邻区基站列表 */
    private List<JDCellInfo> mNeighborCells = new ArrayList<>();
    /** 上次基站信号强度 */
    private SignalStrength mLastSignalStrength;
    /** 上次基站扫描时间 */
    private long mBtsScanTime;

    /**
     * Both constructors only store references; no system service is touched until start().
     */
    public CellManager(Context context) {
        mContext = context;
        mServerHandler = null;
        mLastSignalStrength = null;
        mBtsScanTime = 0;
    }

    public CellManager(Context context, Handler handler) {
        mContext = context;
        mServerHandler = handler;
        mLastSignalStrength = null;
        mBtsScanTime = 0;
    }

    // ================================================================
    //  生命周期
    // ================================================================

    /**
     * 启动基站扫描，注册 PhoneStateListener
     */
    public void start() {
        try {
            LocUtils.logd(TAG, "cell scan start!!!");
            
            mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephonyManager == null) {
                LocUtils.logd(TAG, "TelephonyManager is null, cannot start cell scan");
                return;
            }

            // The listener must exist before registerListener(), which passes this field to
            // listen(); each callback only forwards to a private handler.
            mPhoneStateListener = new PhoneStateListener() {
                @Override
                public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                    handleSignalStrength(signalStrength);
                }
                
                @Override
                public void onCellLocationChanged(CellLocation location) {
                    handleCellLocation(location);
                }
                
                @Override
                public void onCellInfoChanged(List<CellInfo> cellInfoList) {
                    handleCellInfoChanged(cellInfoList);
                }
            };

            // Registering alone would leave the cache empty until the first callback, so
            // refreshCellInfo() takes a snapshot right away.
            registerListener();
            refreshCellInfo();

        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
            LocUtils.logd(TAG, "CellManager start error: " + e.getMessage());
        }
    }

    /**
     * 停止基站扫描
     */
    public void stop() {
        try {
            // LISTEN_NONE drops every subscription of this listener; mTelephonyManager is kept, so
            // refreshCellInfo() and the operator getters still work after stop().
            if (mTelephonyManager != null && mPhoneStateListener != null) {
                mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
                mPhoneStateListener = null;
            }
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
            LocUtils.logd(TAG, "CellManager stop error: " + e.getMessage());
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        try {
            // Unsubscribes before dropping the cached cells; a later start() rebuilds them from a
            // fresh snapshot.
            stop();
            mServingCell = null;
            mNeighborCells.clear();
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
            LocUtils.logd(TAG, "CellManager release error: " + e.getMessage());
        }
    }

    // ================================================================
    //  核心采集
    // ================================================================

    /**
     * 手动刷新基站信息
     */
    public void refreshCellInfo() {
        // Without ACCESS_FINE_LOCATION nothing is read and the cached cells stay as they were.
        if (!hasLocationPermission()) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                // The time is taken before the query and copied into every cell extracted from
                // this snapshot, so serving and neighbor entries share it.
                mBtsScanTime = System.currentTimeMillis();
                List<CellInfo> cellInfos = mTelephonyManager.getAllCellInfo();
                
                LocUtils.logd(TAG, "refreshCellInfo, cellInfos size: " + (cellInfos == null ? 0 : cellInfos.size()));
                
                // The list is fetched from JELLY_BEAN_MR1 but only parsed from JELLY_BEAN_MR2; on
                // MR1 it is just counted in the log.
                if (cellInfos != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    updateAllCells(cellInfos);
                }
                
            } catch (Exception e) {
                LocUtils.logd(TAG, "refreshCellInfo error: " + e.getMessage());
            }
        }
    }

    /**
     * 注册监听器
     */
    private void registerListener() {
        try {
            // Same permission gate as refreshCellInfo; without it no events are requested and the
            // cache changes only through explicit refreshes, which are also gated.
            if (!hasLocationPermission()) {
                return;
            }
            
            if (mTelephonyManager == null) {
                return;
            }
            
            // Cell-info events are added only from JELLY_BEAN_MR2, the level at which snapshots
            // are parsed; older devices get only CellLocation and signal-strength events.
            int events = PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_CELL_LOCATION;
            
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                events |= PhoneStateListener.LISTEN_CELL_INFO;
            }

            mTelephonyManager.listen(mPhoneStateListener, events);
            
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
            LocUtils.logd(TAG, "registerListener error: " + e.getMessage());
        }
    }

    /**
     * Caches the latest SignalStrength and patches only the serving cell's strength; nothing
     * changes if no serving cell has been parsed yet.
     */
    private void handleSignalStrength(SignalStrength signalStrength) {
        try {
            mLastSignalStrength = signalStrength;
            updateServingCellStrength(signalStrength);
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    private void handleCellLocation(CellLocation location) {
        try {
            updateServingCellFromLocation(location);
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    private void handleCellInfoChanged(List<CellInfo> cellInfoList) {
        try {
            // Callback snapshots stamp the scan time just as refreshCellInfo does, so
            // getBtsScanTime() reports whichever snapshot ran last.
            mBtsScanTime = System.currentTimeMillis();
            updateAllCells(cellInfoList);
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
            LocUtils.logd(TAG, "handleCellInfoChanged error: " + e.getMessage());
        }
    }

    // ================================================================
    //  基站信息解析
    // ================================================================

    /**
     * 遍历所有邻区基站并分类到正确的容器
     */
    private void updateAllCells(List<CellInfo> cellInfos) {
        try {
            // A null or empty snapshot leaves both the serving cell and the neighbor list
            // untouched.
            if (cellInfos == null || cellInfos.isEmpty()) {
                return;
            }
            
            // 临时变量，稍后更新全局变量
            List<JDCellInfo> newNeighborCells = new ArrayList<>();
            // Copy taken only so the log after the loop can tell whether an earlier list is being
            // kept.
            List<JDCellInfo> oldNeighborCells = new ArrayList<>(mNeighborCells);
            
            int totalCount = cellInfos.size();
            int servingCount = 0;
            int neighborCount = 0;
            
            for (CellInfo cellInfo : cellInfos) {
                if (cellInfo == null) continue;
                
                // Registered cells become the serving cell; if the snapshot holds several, for
                // example one per SIM, the last one parsed wins, and a registered cell that cannot
                // be parsed leaves the previous serving cell in place.
                if (cellInfo.isRegistered()) {
                    servingCount++;
                    JDCellInfo servingCell = extractCellInfo(cellInfo);
                    if (servingCell != null) {
                        servingCell.setScanTimestamp(mBtsScanTime);
                        mServingCell = servingCell;
                    }
                } else {
                    neighborCount++;
                    JDCellInfo neighborCell = extractCellInfo(cellInfo);
                    if (neighborCell != null) {
                        neighborCell.setScanTimestamp(mBtsScanTime);
                        newNeighborCells.add(neighborCell);
                    }
                }
            }
            
            // 如果获取到新的邻区基站信息，更新全局变量
            if (!newNeighborCells.isEmpty()) {
                mNeighborCells.clear();
                mNeighborCells.addAll(newNeighborCells);
                LocUtils.logd(TAG, "updateAllCells: update neighbor cells, size=" + mNeighborCells.size());
            } else if (!oldNeighborCells.isEmpty()) {
                LocUtils.logd(TAG, "updateAllCells: keep previous neighbor cells, size=" + oldNeighborCells.size());
            }
            
            LocUtils.logd(TAG, "updateAllCells: total=" + totalCount + ", registered=" + servingCount + 
                         ", neighbor=" + neighborCount + ", newNeighborCells=" + newNeighborCells.size() +
                         ", mNeighborCells.size=" + mNeighborCells.size());
            
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
            LocUtils.logd(TAG, "updateAllCells error: " + e.getMessage());
        }
    }

    /**
     * 从单个 CellInfo 中提取 JDCellInfo
     */
    private JDCellInfo extractCellInfo(CellInfo cellInfo) {
        try {
            if (cellInfo == null) return null;
            
            // Each branch tests one CellInfo subclass, copies its identity through the valid*
            // helpers, tags the type and returns; any other subclass reaches return null and the
            // caller skips it.
            JDCellInfo ci = new JDCellInfo();
            // Stamped from mBtsScanTime here; updateAllCells writes the same value again.
            ci.setScanTimestamp(mBtsScanTime);
            
            // GSM
            if (cellInfo instanceof CellInfoGsm) {
                CellInfoGsm gsm = (CellInfoGsm) cellInfo;
                int cid = gsm.getCellIdentity().getCid();
                int lac = gsm.getCellIdentity().getLac();
                
                LocUtils.logd(TAG, "GSM: cid=" + cid + ", lac=" + lac);
                
                // Unusable values are replaced, e.g. an MCC reported as Integer.MAX_VALUE becomes
                // 460 and a LAC of 0 stays 0.
                ci.setMcc(validMcc(gsm.getCellIdentity().getMcc()));
                ci.setMnc(validMnc(gsm.getCellIdentity().getMnc()));
                ci.setLac(validLac(gsm.getCellIdentity().getLac()));
                ci.setCid(validCid(cid));
                ci.setNetworkType(NETWORK_TYPE_GSM);
                ci.setCdma(false);
                ci.setStrength(validStrength(gsm.getCellSignalStrength().getDbm()));
                return ci;
            }
            
            // CDMA
            if (cellInfo instanceof CellInfoCdma) {
                CellInfoCdma cdma = (CellInfoCdma) cellInfo;
                
                // MCC and MNC are fixed to 460 and 0; the network ID goes into the LAC slot and
                // the base-station ID into the CID slot, and setCdma(true) later selects the CDMA
                // string form.
                ci.setMcc(460);
                ci.setMnc(0);
                ci.setLac(validLac(cdma.getCellIdentity().getNetworkId()));
                ci.setCid(validCid(cdma.getCellIdentity().getBasestationId()));
                ci.setNetworkType(NETWORK_TYPE_CDMA);
                ci.setCdma(true);
                ci.setStrength(validStrength(cdma.getCellSignalStrength().getDbm()));
                return ci;
            }
            
            // WCDMA
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && 
                cellInfo instanceof CellInfoWcdma) {
                CellInfoWcdma wcdma = (CellInfoWcdma) cellInfo;
                
                ci.setMcc(validMcc(wcdma.getCellIdentity().getMcc()));
                ci.setMnc(validMnc(wcdma.getCellIdentity().getMnc()));
                ci.setLac(validLac(wcdma.getCellIdentity().getLac()));
                ci.setCid(validCid(wcdma.getCellIdentity().getCid()));
                ci.setNetworkType(NETWORK_TYPE_WCDMA);
                ci.setCdma(false);
                ci.setStrength(validStrength(wcdma.getCellSignalStrength().getDbm()));
                return ci;
            }
            
            // LTE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && 
                cellInfo instanceof CellInfoLte) {
                CellInfoLte lte = (CellInfoLte) cellInfo;
                
                ci.setMcc(validMcc(lte.getCellIdentity().getMcc()));
                ci.setMnc(validMnc(lte.getCellIdentity().getMnc()));
                // The TAC goes through validLac, so any TAC above 65535 is stored as 0.
                ci.setLac(validLac(lte.getCellIdentity().getTac())); // LTE使用TAC
                // The LTE cell identity is bounded by validCid's upper limit of 268435455; larger
                // values become 0.
                ci.setCid(validCid(lte.getCellIdentity().getCi()));
                ci.setNetworkType(NETWORK_TYPE_LTE);
                ci.setCdma(false);
                ci.setStrength(validStrength(lte.getCellSignalStrength().getDbm()));
                return ci;
            }
            
            // 5G NR
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && 
                cellInfo instanceof CellInfoNr) {
                try {
                    // The NR identity is read through getCellIdentity() and cast; any exception in
                    // this block is swallowed and control falls through to return null.
                    CellIdentityNr nr = (CellIdentityNr) cellInfo.getCellIdentity();
                    
                    // MCC and MNC are fixed to 460 and 0 rather than read from the NR identity.
                    ci.setMcc(460);
                    ci.setMnc(0);
                    int tac = nr.getTac();
                    // The NR TAC is bounded inline to 1..0xFFFFFF instead of using validLac, so
                    // e.g. TAC 70000 is kept here but would be stored as 0 for LTE.
                    ci.setLac(tac > 0 && tac <= 0xFFFFFF ? tac : 0);
                    // The long NCI is narrowed to int before validCid, which then maps zero,
                    // negatives and values above 268435455 to 0.
                    ci.setCid(validCid((int) nr.getNci()));
                    ci.setNetworkType(NETWORK_TYPE_NR);
                    ci.setCdma(false);
                    ci.setStrength(validStrength(((CellInfoNr) cellInfo).getCellSignalStrength().getDbm()));
                    return ci;
                } catch (Exception e) {
                    // 解析失败时返回 null
                }
            }
            
            return null;
            
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 从 CellLocation 更新 serving cell
     */
    private void updateServingCellFromLocation(CellLocation location) {
        // MCC and MNC come from the operator string, since a CellLocation holds only area and cell
        // IDs.
        if (location == null || mTelephonyManager == null) return;
        
        String operator = mTelephonyManager.getNetworkOperator();
        // The operator string needs at least five characters: "12345" gives MCC 123 from the first
        // three and MNC 45 from the rest; a non-numeric string throws NumberFormatException, which
        // is caught below and leaves state unchanged.
        if (operator == null || operator.length() < 5) return;

        try {
            int mcc = Integer.parseInt(operator.substring(0, 3));
            int mnc = Integer.parseInt(operator.substring(3));
            
            JDCellInfo ci = new JDCellInfo();
            ci.setScanTimestamp(System.currentTimeMillis());
            ci.setMcc(mcc);
            ci.setMnc(mnc);
            
            if (location instanceof GsmCellLocation) {
                // When a serving cell from a snapshot is already known and is non-CDMA but not
                // GSM, such as LTE, the GsmCellLocation update is dropped so it cannot replace
                // that entry with GSM-typed data; CDMA locations have no such guard.
                if (mServingCell != null && !mServingCell.isCdma()
                        && mServingCell.getNetworkType() != NETWORK_TYPE_GSM) {
                    return;
                }
                GsmCellLocation gsm = (GsmCellLocation) location;
                // These raw values bypass the valid* helpers; only isValidCellInfo below filters
                // them.
                ci.setLac(gsm.getLac());
                ci.setCid(gsm.getCid());
                ci.setNetworkType(NETWORK_TYPE_GSM);
                ci.setCdma(false);
            } else if (location instanceof CdmaCellLocation) {
                CdmaCellLocation cdma = (CdmaCellLocation) location;
                ci.setLac(cdma.getNetworkId());
                ci.setCid(cdma.getBaseStationId());
                ci.setNetworkType(NETWORK_TYPE_CDMA);
                ci.setCdma(true);
            }
            
            // The location-built cell has no strength set; it replaces mServingCell only if its
            // MCC, MNC and CID pass isValidCellInfo.
            if (isValidCellInfo(ci)) {
                mServingCell = ci;
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新当前驻网基站信号强度
     */
    private void updateServingCellStrength(SignalStrength signalStrength) {
        // Only the serving cell's strength is updated; neighbors keep the dBm from their snapshot.
        if (mServingCell == null || signalStrength == null) return;
        
        int networkType = mServingCell.getNetworkType();
        int strength = 0;
        
        // GSM and every non-CDMA type (WCDMA, LTE, NR) take the GSM ASU reading converted to dBm;
        // CDMA uses getCdmaDbm directly.
        if (networkType == NETWORK_TYPE_GSM) {
            strength = asuToDbm(signalStrength.getGsmSignalStrength());
        } else if (networkType == NETWORK_TYPE_CDMA) {
            strength = signalStrength.getCdmaDbm();
        } else {
            strength = asuToDbm(signalStrength.getGsmSignalStrength());
        }
        
        // -200 is validStrength's out-of-range marker, and then the previous strength is kept;
        // e.g. ASU 99 gives Integer.MIN_VALUE, then -200, so no update.
        int valid = validStrength(strength);
        if (valid != -200) {
            mServingCell.setStrength(valid);
        }
    }

    /**
     * Linear mapping over ASU 0..31: ASU 0 gives -113, ASU 10 gives -93, ASU 31 gives -51;
     * anything else returns Integer.MIN_VALUE so validStrength rejects it.
     */
    private int asuToDbm(int asu) {
        if (asu < 0 || asu > 31) {
            return Integer.MIN_VALUE;
        }
        return -113 + 2 * asu;
    }

    // ================================================================
    //  基站查询
    // ================================================================

    /**
     * 获取所有基站（主基站 + 邻区基站）
     */
    public List<JDCellInfo> getAllCells() {
        // A new list with the serving cell first, then the neighbors in order; the JDCellInfo
        // objects are the cached instances, not copies.
        List<JDCellInfo> allCells = new ArrayList<>();
        if (mServingCell != null) {
            allCells.add(mServingCell);
        }
        if (mNeighborCells != null) {
            allCells.addAll(mNeighborCells);
        }
        return allCells;
    }

    // ================================================================
    //  百度定位 API 格式化
    // ================================================================

    /**
     * 生成百度 bts 字段值
     */
    public String getBaiduBtsString() {
        try {
            // Null when no serving cell exists; CDMA cells use the CDMA string form, all others
            // the bts form.
            if (mServingCell == null) return null;
            
            if (mServingCell.isCdma()) {
                return mServingCell.toBaiduCdmaString();
            }
            return mServingCell.toBaiduBtsString();
            
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
            LocUtils.logd(TAG, "getBaiduBtsString error: " + e.getMessage());
            return null;
        }
    }

    /**
     * 生成百度 nearbts 字段值
     */
    public String getBaiduNearBtsString() {
        try {
            // Neighbors are joined with "|" in list order, each in its own CDMA or bts form, e.g.
            // cells A and B give "A|B"; an empty list yields null, not an empty string.
            if (mNeighborCells == null || mNeighborCells.isEmpty()) return null;
            
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mNeighborCells.size(); i++) {
                if (i > 0) sb.append("|");
                
                JDCellInfo ci = mNeighborCells.get(i);
                if (ci.isCdma()) {
                    sb.append(ci.toBaiduCdmaString());
                } else {
                    sb.append(ci.toBaiduBtsString());
                }
            }
            
            return sb.toString();
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
            LocUtils.logd(TAG, "getBaiduNearBtsString error: " + e.getMessage());
            return null;
        }
    }

    /**
     * 获取百度定位 API 所需的完整参数
     */
    public BaiduCellParams getBaiduParams() {
        // Built from the state cached at call time; strings whose source is missing stay null, and
        // if anything throws an empty params object is returned instead of null.
        try {
            BaiduCellParams params = new BaiduCellParams();
            params.bts = getBaiduBtsString();
            params.nearbts = getBaiduNearBtsString();
            params.network = getNetworkTypeForBaidu();
            params.cdma = isCdma() ? 1 : 0;
            params.btsTime = getBtsScanTime();
            return params;
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
            LocUtils.logd(TAG, "getBaiduParams error: " + e.getMessage());
            return new BaiduCellParams();
        }
    }

    // ================================================================
    //  工具方法
    // ================================================================

    /**
     * 检查定位权限
     */
    private boolean hasLocationPermission() {
        // Only ACCESS_FINE_LOCATION counts; coarse location alone is treated as not granted.
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) 
               == PackageManager.PERMISSION_GRANTED;
    }

    public String getNetworkOperator() {
        // Both operator getters return null before start() or when the telephony service was
        // unavailable.
        return mTelephonyManager != null ? mTelephonyManager.getNetworkOperator() : null;
    }
    
    public String getNetworkOperatorName() {
        return mTelephonyManager != null ? mTelephonyManager.getNetworkOperatorName() : null;
    }

    // ================================================================
    //  辅助方法
    // ================================================================

    /**
     * 验证 MCC
     */
    private int validMcc(int mcc) {
        // Zero, negatives and anything above 999, including Integer.MAX_VALUE, become 460.
        if (mcc <= 0 || mcc > 999 || mcc == Integer.MAX_VALUE || mcc == Integer.MIN_VALUE) {
            return 460; // 默认中国
        }
        return mcc;
    }

    /**
     * 验证 MNC
     */
    private int validMnc(int mnc) {
        // Unlike MCC, an MNC of 0 is accepted; negatives and values above 999 also map to 0, so an
        // invalid MNC looks the same as a real 0.
        if (mnc < 0 || mnc > 999 || mnc == Integer.MAX_VALUE || mnc == Integer.MIN_VALUE) {
            return 0;
        }
        return mnc;
    }

    /**
     * 验证 LAC/TAC
     */
    private int validLac(int lac) {
        // Accepts 1..65535; zero, negatives and larger values all become 0, which also applies to
        // LTE TACs passed in by extractCellInfo.
        if (lac <= 0 || lac > 65535 || lac == Integer.MAX_VALUE || lac == Integer.MIN_VALUE) {
            return 0;
        }
        return lac;
    }

    /**
     * 验证 CID
     */
    private int validCid(int cid) {
        // Accepts 1..268435455; any other value is logged and stored as 0, and a CID of 0 makes
        // isValidCellInfo reject a location-built cell.
        if (cid <= 0 || cid > 268435455 || cid == Integer.MAX_VALUE || cid == Integer.MIN_VALUE) {
            LocUtils.logd(TAG, "validCid: invalid cid=" + cid + ", returning 0");
            return 0;
        }
        return cid;
    }

    /**
     * 验证信号强度
     */
    private int validStrength(int strength) {
        // Accepts -120..-30 dBm inclusive; anything else, e.g. -125 or -20, returns the -200
        // marker that updateServingCellStrength tests for.
        if (strength < -120 || strength > -30 || strength == Integer.MAX_VALUE || strength == Integer.MIN_VALUE) {
            return -200;
        }
        return strength;
    }

    /**
     * 检查基站信息是否有效
     */
    private boolean isValidCellInfo(JDCellInfo ci) {
        // Used only for cells built from a CellLocation; LAC is not checked, so LAC 0 with a
        // positive CID still passes.
        if (ci == null) return false;
        if (ci.getMcc() <= 0 || ci.getMcc() > 999) return false;
        if (ci.getCid() <= 0) return false;
        if (ci.getMnc() < 0 || ci.getMnc() > 999) return false;
        return true;
    }

    /**
     * 获取 bts 扫描时间
     */
    public long getBtsScanTime() {
        // Zero until the first snapshot; set by refreshCellInfo and onCellInfoChanged, never by
        // CellLocation events.
        return mBtsScanTime;
    }

    /**
     * 获取当前驻网基站
     */
    public JDCellInfo getServingCell() {
        return mServingCell;
    }

    /**
     * 获取邻区基站列表的副本
     */
    public List<JDCellInfo> getNeighborCells() {
        // A new list so callers cannot change the cached neighbors; the elements themselves are
        // shared.
        return new ArrayList<>(mNeighborCells);
    }

    /**
     * 获取基站总数
     */
    public int getCellCount() {
        // Gives the same number as getAllCells().size() without building a list.
        int count = 0;
        if (mServingCell != null) count++;
        if (mNeighborCells != null) count += mNeighborCells.size();
        return count;
    }

    /**
     * 获取百度格式的网络类型
     */
    public String getNetworkTypeForBaidu() {
        // Same result as getNetworkTypeName(); both fall back to "GSM" when no serving cell is
        // known.
        if (mServingCell != null) {
            return mServingCell.getNetworkTypeName();
        }
        return "GSM";
    }

    /**
     * 获取网络类型名称
     */
    public String getNetworkTypeName() {
        if (mServingCell != null) {
            return mServingCell.getNetworkTypeName();
        }
        return "GSM";
    }

    /**
     * 是否为 CDMA
     */
    public boolean isCdma() {
        // False when no serving cell exists; getBaiduParams turns it into the cdma flag 1 or 0.
        return mServingCell != null && mServingCell.isCdma();
    }

    /**
     * 百度定位请求参数封装
     */
    public static class BaiduCellParams {
        /**
         * Plain holder: the strings stay null when their data is absent, cdma is 0 or 1, and
         * btsTime is the scan time in epoch milliseconds, or 0 before any snapshot.
         */
        public String bts;
        public String nearbts;
        public String network;
        public int cdma;
        public long btsTime;
        
        @Override
        public String toString() {
            return "BaiduCellParams{" +
                   "bts='" + bts + '\'' +
                   ", nearbts='" + nearbts + '\'' +
                   ", network='" + network + '\'' +
                   ", cdma=" + cdma +
                   ", btsTime=" + btsTime +
                   '}';
        }
    }
}
