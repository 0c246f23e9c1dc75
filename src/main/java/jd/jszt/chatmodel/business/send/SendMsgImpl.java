/*
 * Puts an outgoing message through its send path. It reads the taskCheck and urlCheck flags from
 * chatInfo, marks whether the message is handed off as a task, and saves it. It then passes the
 * message to the registered IMsgTask, or uploads and sends it through SendMsgHelper. The saved row
 * carries packet JSON built before any upload.
 */
package jd.jszt.chatmodel.business.send;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.VoiceMsgBean;
import jd.jszt.chatmodel.chatInterface.IMsgSend;
import jd.jszt.chatmodel.convert.beanconvert.ConvertUIBeanToDb;
import jd.jszt.chatmodel.convert.dbconvertpacket.ConvertDbToPacket;
import jd.jszt.chatmodel.database.dao.ChatMsgDao;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.chatmodel.define.ChatBaseDefine;
import jd.jszt.chatmodel.service.IMsgSendResult;
import jd.jszt.chatmodel.wapper.IMsgTask;
import jd.jszt.cservice.JIMServiceBusinessRegistry;
import jd.jszt.cservice.JIMServiceCoreRegistry;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

public class SendMsgImpl implements IMsgSend {
    private final String TAG = "SendMsgImpl";
    @Override
    public void sendMsg(BaseMsgBean bean, IMsgSendResult result) {
        // Precondition: both the bean and its msgParam must be non-null, or a NullPointerException
        // is thrown before any work.
        if(bean == null || bean.msgParam == null)
            throw new NullPointerException("sendMsg's bean or bean.param must not be null");
        boolean enTask = JIMServiceCoreRegistry.getCoreNetConfig().enableTask();//是否开启统一通道
        int taskCheck = 0;
        int urlCheck = 0;
        HashMap<String, Object> chatInfo = bean.chatInfo;
        if(chatInfo != null){
            // A missing key or a non-Boolean value throws on the cast or unboxing; the exception
            // is swallowed and the flag stays 0.
            try{
                taskCheck = ((Boolean) chatInfo.get("taskCheck"))?1:0;
            }catch (Exception ex){}
            try{
                urlCheck = ((Boolean) chatInfo.get("urlCheck"))?1:0;
            }catch (Exception ex){}
        }
        bean.taskCheck = taskCheck;
        bean.urlCheck = urlCheck;
        //开启统一通道：任务判定为1
        if(enTask && taskCheck != 0){
            bean.taskState = 1;
        }else if(!enTask && ChatBaseDefine.getType(bean.msgParam.msgType) == 3 && TextUtils.isEmpty(((VoiceMsgBean)bean).url) && urlCheck != 0 && taskCheck != 0) {
            //没有开启统一通道：且消息类型为音频未上传时抛出任务

            bean.taskState = 1;
        }
        //插入数据库
        DbChatMessage chatMsg = ConvertUIBeanToDb.convertChatUIBeanToDb(bean);
        ConvertDbToPacket convertP = new ConvertDbToPacket();
        BaseMessage packet = convertP.convertDbToPacket(bean, chatMsg);
        // The packet JSON is stored on both the row and the bean before saving. For media that
        // still needs uploading, it is built before the remote URL exists.
        chatMsg.packet = bean.packet = JsonProxy.instance().toJson(packet);
        // A row with an empty msgId is neither saved nor reported to result, yet it still goes
        // through the routing below.
        if(!TextUtils.isEmpty(chatMsg.msgId)){
            if(bean.msgParam.saveDb){
                // A failed save ends the call: nothing is queued, uploaded or sent.
                if(!ChatMsgDao.saveChatMsg(chatMsg)){
                    if(result != null) result.onSavedFailed(bean);
                    return;
                }

                if(result != null) result.onSavedSuccess(bean);
            }else if(result != null){
                result.onSavedSuccess(bean);
            }
        }
        //开启统一通道-直接先抛出任务
        if(enTask && taskCheck != 0){
            // With no message event registered, the message is saved but neither queued as a task
            // nor sent.
            if(JIMServiceBusinessRegistry.getMsgEvent() == null){

            }else{
                IMsgTask task = JIMServiceBusinessRegistry.getMsgTask();
                if(task != null){
                    ArrayList<BaseMsgBean> msgList = new ArrayList<>();
                    msgList.add(bean);
                    task.onReceiveMsgTask(msgList);
                }
            }

        }else{
            if(!enTask && ChatBaseDefine.getType(bean.msgParam.msgType) == 3 && TextUtils.isEmpty(((VoiceMsgBean)bean).url) && urlCheck != 0 && taskCheck != 0){
                //没有开启统一通道：且消息类型为音频未上传时抛出任务
                IMsgTask task = JIMServiceBusinessRegistry.getMsgTask();
                if(task != null){
                    ArrayList<BaseMsgBean> msgList = new ArrayList<>();
                    msgList.add(bean);
                    task.onReceiveMsgTask(msgList);
                }
            }else{
                // When the bean still lacks its URL, the helper uploads it and sends from its
                // callback; otherwise the row prepared above is sent at once.
                if(SendMsgHelper.isNeedUpload(bean)){
                    SendMsgHelper sendMsgHelper = new SendMsgHelper(bean);
                    sendMsgHelper.upload();
                }else{
                    SendMsgHelper.send(bean,chatMsg);
                }
            }
        }

    }
}
