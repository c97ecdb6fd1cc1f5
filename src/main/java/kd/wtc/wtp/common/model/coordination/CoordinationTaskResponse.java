/*
 * Holds the result of one synchronous coordination task: identity, status, messages, rollback
 * outcome and the primary keys of records processed successfully. The no-argument constructor
 * reaches the platform to get a global id and a coded task number, so it needs a running platform
 * context. The other constructor reuses a known id and number instead. Apart from the number,
 * which has no setter, every field is written through its setter and read back as stored, with no
 * checks.
 */
package kd.wtc.wtp.common.model.coordination;

import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.coderule.CodeRuleServiceHelper;
import kd.sdk.wtc.wtp.business.coordination.CoreCoordinationParam;

/**
 * description: 同步协同的响应数据
 *
 */
public class CoordinationTaskResponse {

    /**
     * 流水ID
     */
    private long taskId;

    /**
     * 任务编号
     */
    private String number;

    /**
     * 执行状态
     */
    private String executionStatus;

    /**
     * 报错信息
     */
    private String taskMsg;
    /**
     * 任务开始时间
     */
    private long taskBeginTime;
    /**
     * 执行方式
     */
    private String executionMode;
    /**
     * 当前人
     */
    private long modifier;

    /**
     * 创建日期
     */
    private Date createTime;

    /**
     * 任务状态
     */
    private String taskStatus;
    /**
     * 回滚结果
     */
    private Map<String, Object> rollbackResult;


    /**
     * 提示信息（说明：100%回滚成功，50%回滚成功...）
     */
    private String tipsMsg;

    /**
     * 回滚数据为null的编码
     */
    private String msgSubNo;


    /**
     * 业务成功的关键字段主键Id
     */
    private Map<String, List<Object>> successPkIdMap;

    /**
     * 载体领域核心组件
     */
    private CoreCoordinationParam coreCoordinationParam;

    /**
     * 操作类型
     */
    private long actionTypeId;

    /**
     * 构造器
     */
    public CoordinationTaskResponse() {
        // Takes a new id from the platform's global long-id generator, so each instance built this
        // way gets a new task id.
        this.taskId = DB.genGlobalLongId();
        String businessType = "wtp_coordinationtask";
        // An empty wtp_coordinationtask object is created only so the code rule service has an
        // entity to build a number from. Nothing else in this class uses it.
        DynamicObject obj = BusinessDataServiceHelper.newDynamicObject(businessType);
        // The null third argument is passed to the code rule service as is. The returned number is
        // fixed for this instance, because no setter exists for it.
        this.number = CodeRuleServiceHelper.getNumber(businessType, obj, null);
    }

    /**
     * 构造器
     */
    public CoordinationTaskResponse(Long taskId, String number) {
        // The Long argument is unboxed into the primitive field, so passing a null taskId throws a
        // NullPointerException here.
        this.taskId = taskId;
        this.number = number;
    }

    /**
     * @return 任务ID
     */
    public long getTaskId() {
        return taskId;
    }

    /**
     * @param taskId the field to set
     */
    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    /**
     * @return String 任务编号
     */
    public String getNumber() {
        return number;
    }

    /**
     * 执行状态
     */
    public String getExecutionStatus() {
        return executionStatus;
    }

    public void setExecutionStatus(String executionStatus) {
        this.executionStatus = executionStatus;
    }

    public String getTaskMsg() {
        return taskMsg;
    }

    public void setTaskMsg(String taskMsg) {
        this.taskMsg = taskMsg;
    }

    /**
     * Held as a long, not a Date, unlike createTime. It reads 0 until it is set.
     */
    public long getTaskBeginTime() {
        return taskBeginTime;
    }

    public void setTaskBeginTime(long taskBeginTime) {
        this.taskBeginTime = taskBeginTime;
    }

    public String getExecutionMode() {
        return executionMode;
    }

    public void setExecutionMode(String executionMode) {
        this.executionMode = executionMode;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    /**
     * The primitive field reads 0 until it is set, so 0 cannot be told apart from "not set".
     */
    public long getModifier() {
        return modifier;
    }

    public void setModifier(long modifier) {
        this.modifier = modifier;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public Map<String, Object> getRollbackResult() {
        return rollbackResult;
    }

    /**
     * The map is stored by reference, so later changes to the caller's map show through this
     * getter.
     */
    public void setRollbackResult(Map<String, Object> rollbackResult) {
        this.rollbackResult = rollbackResult;
    }


    public String getTipsMsg() {
        return tipsMsg;
    }

    public void setTipsMsg(String tipsMsg) {
        this.tipsMsg = tipsMsg;
    }

    public String getMsgSubNo() {
        return msgSubNo;
    }

    public void setMsgSubNo(String msgSubNo) {
        this.msgSubNo = msgSubNo;
    }

    public Map<String, List<Object>> getSuccessPkIdMap() {
        return successPkIdMap;
    }

    /**
     * The map is stored by reference, and its keys map to lists of primary keys of records
     * processed successfully.
     */
    public void setSuccessPkIdMap(Map<String, List<Object>> successPkIdMap) {
        this.successPkIdMap = successPkIdMap;
    }


    public CoreCoordinationParam getCoreCoordinationParam() {
        return coreCoordinationParam;
    }

    public void setCoreCoordinationParam(CoreCoordinationParam coreCoordinationParam) {
        this.coreCoordinationParam = coreCoordinationParam;
    }

    public long getActionTypeId() {
        return actionTypeId;
    }

    /**
     * A primitive long, so an unset action type reads as 0.
     */
    public void setActionTypeId(long actionTypeId) {
        this.actionTypeId = actionTypeId;
    }

}
