/*
 * Carries one person's attendance state record, a set of dates and one flag, as a Serializable
 * bean. Every field is a nullable wrapper type, so an unset value reads as null rather than as
 * zero or false. The class holds no logic and checks no rule between its dates; callers must keep
 * start and end pairs consistent themselves.
 */
package kd.wtc.wtp.common.model.attstateinfo;

import java.io.Serializable;
import java.util.Date;

import kd.sdk.annotation.SdkDeprecated;

/**
 * description:
 * <p>考勤人员状态</p>
 */
public class AttStateInfoBO implements Serializable {

    /**
     * A fixed serialVersionUID keeps already serialized instances readable. Changing it makes them
     * fail to deserialize.
     */
    private static final long serialVersionUID = 4434207662062849511L;

    /**
     * Primary key of this state record, separate from the fileBoid reference below.
     */
    private Long id;

    //wtp_attstateinfo 考勤人员状态FK基线 主键
    private Long fileBoid;
    //人员
    private Long personId;
    //计算到 accountto
    private Date accountTo;
    private Date lockTo;
    private Date storageTo;
    private Date allowReaccountTime;
    private Date frozenStartDate;
    private Date fronzenEnDate;
    /**
     * Boolean, not boolean, so this flag can be true, false or unset (null). Unboxing it directly
     * throws a NullPointerException when it is unset.
     */
    private Boolean infoExc;
    /**
     * This date and excEndDate are stored independently, and nothing here requires them to be set
     * together or in order.
     */
    private Date excStartDate;
    private Date excEndDate;
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getFileBoid() {
        return fileBoid;
    }

    public void setFileBoid(Long fileBoid) {
        this.fileBoid = fileBoid;
    }

    public Long getPersonId() {
        return personId;
    }

    public void setPersonId(Long personId) {
        this.personId = personId;
    }

    public Date getAccountTo() {
        return accountTo;
    }

    public void setAccountTo(Date accountTo) {
        this.accountTo = accountTo;
    }

    @SdkDeprecated
    public Date getLockTo() {
        return lockTo;
    }

    public void setLockTo(Date lockTo) {
        this.lockTo = lockTo;
    }

    public Date getStorageTo() {
        return storageTo;
    }

    public void setStorageTo(Date storageTo) {
        this.storageTo = storageTo;
    }

    public Date getAllowReaccountTime() {
        return allowReaccountTime;
    }

    public void setAllowReaccountTime(Date allowReaccountTime) {
        this.allowReaccountTime = allowReaccountTime;
    }

    @SdkDeprecated
    public Date getFrozenStartDate() {
        return frozenStartDate;
    }

    public void setFrozenStartDate(Date frozenStartDate) {
        this.frozenStartDate = frozenStartDate;
    }

    @SdkDeprecated
    public Date getFronzenEnDate() {
        return fronzenEnDate;
    }

    public void setFronzenEnDate(Date fronzenEnDate) {
        this.fronzenEnDate = fronzenEnDate;
    }

    public Boolean getInfoExc() {
        return infoExc;
    }

    public void setInfoExc(Boolean infoExc) {
        this.infoExc = infoExc;
    }

    public Date getExcStartDate() {
        return excStartDate;
    }

    public void setExcStartDate(Date excStartDate) {
        this.excStartDate = excStartDate;
    }

    public Date getExcEndDate() {
        return excEndDate;
    }

    public void setExcEndDate(Date excEndDate) {
        this.excEndDate = excEndDate;
    }
}
