/*
 * Carries one person's employment change record: ids of the person, organization, position and
 * job, the employment assignment ids and the date ranges that bound them. The start and end date
 * setters, for both the record and the employment assignment, pass non-null values through
 * WTCDateUtils.getZeroDate before storing them. Code reading these four dates therefore gets what
 * that helper returns, not the raw input. besd and bsled are stored unchanged. The toString method
 * lists every field for logging.
 */
package kd.wtc.wtp.common.model.file;

import java.util.Date;

import kd.wtc.wtbs.common.util.WTCDateUtils;

/**
 * description: 异动文件信息
 *
 */
public class FileSaveDto {
    /**
     * Every field is a nullable wrapper, so an unset id reads as null rather than 0.
     */
    private Long id;
    private Long boId;
    private Long agreedLocation;//约定工时制度
    private Long affiliateAdminOrgId;//实际归属组织
    private Date startDate;
    private Date endDate;
    /**
     * besd and bsled have plain setters, unlike startDate and endDate, so their values keep
     * whatever time part the caller supplied.
     */
    private Date besd;
    private Date bsled;
    private Long personId;
    /** 人员编码*/
    private String personNumber;
    private Long adminOrgId;
    private Long companyId;
    private Long positionId;
    private Long jobId;
    private Long employeeId;
    private Long cmpempId;
    private Long depempId;
    /** 员工任职经历id*/
    private Long empPosOrgRelId;
    /** 员工任职经历生效日期*/
    private Date empStartDate;
    /** 员工任职经历失效日期*/
    private Date empEndDate;
    //工作地点
    private Long workPlaceId;
    //统筹地
    private Long managingScopeId;
    /** 人员姓名*/
    private String personName;

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getBoId() {
        return boId;
    }

    public void setBoId(Long boId) {
        this.boId = boId;
    }

    public Long getAdminOrgId() {
        return adminOrgId;
    }

    public void setAdminOrgId(Long adminOrgId) {
        this.adminOrgId = adminOrgId;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public Long getPositionId() {
        return positionId;
    }

    public void setPositionId(Long positionId) {
        this.positionId = positionId;
    }

    public Long getJobId() {
        return jobId;
    }

    public void setJobId(Long jobId) {
        this.jobId = jobId;
    }

    public Long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }

    public Long getCmpempId() {
        return cmpempId;
    }

    public void setCmpempId(Long cmpempId) {
        this.cmpempId = cmpempId;
    }

    public Long getDepempId() {
        return depempId;
    }

    public void setDepempId(Long depempId) {
        this.depempId = depempId;
    }

    public Long getPersonId() {
        return personId;
    }

    public void setPersonId(Long personId) {
        this.personId = personId;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        // The null check lets null be stored, clearing the date, without ever passing null to
        // WTCDateUtils.getZeroDate.
        if (null != startDate){
            // Reassigning the parameter means the field always holds the helper's result, and the
            // caller's Date object is never modified in place.
            startDate = WTCDateUtils.getZeroDate(startDate);
        }
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        // Handled the same way as startDate, so start and end are normalized alike before any
        // comparison between them.
        if (null != endDate){
            endDate = WTCDateUtils.getZeroDate(endDate);
        }
        this.endDate = endDate;
    }

    public Date getBesd() {
        return besd;
    }

    public void setBesd(Date besd) {
        this.besd = besd;
    }

    public Date getBsled() {
        return bsled;
    }

    public void setBsled(Date bsled) {
        this.bsled = bsled;
    }

    public Long getWorkPlaceId() {
        return workPlaceId;
    }

    public void setWorkPlaceId(Long workPlaceId) {
        this.workPlaceId = workPlaceId;
    }

    public Long getManagingScopeId() {
        return managingScopeId;
    }

    public void setManagingScopeId(Long managingScopeId) {
        this.managingScopeId = managingScopeId;
    }

    public Long getAgreedLocation() {
        return agreedLocation;
    }

    public void setAgreedLocation(Long agreedLocation) {
        this.agreedLocation = agreedLocation;
    }

    public Long getAffiliateAdminOrgId() {
        return affiliateAdminOrgId;
    }

    public void setAffiliateAdminOrgId(Long affiliateAdminOrgId) {
        this.affiliateAdminOrgId = affiliateAdminOrgId;
    }

    public Date getEmpStartDate() {
        return empStartDate;
    }

    public void setEmpStartDate(Date empStartDate) {
        // The employment assignment start date follows the same rule: null is stored as is, and
        // anything else goes through WTCDateUtils.getZeroDate.
        if (null != empStartDate){
            empStartDate = WTCDateUtils.getZeroDate(empStartDate);
        }
        this.empStartDate = empStartDate;
    }

    public String getPersonNumber() {
        return personNumber;
    }

    public void setPersonNumber(String personNumber) {
        this.personNumber = personNumber;
    }

    public Long getEmpPosOrgRelId() {
        return empPosOrgRelId;
    }

    public void setEmpPosOrgRelId(Long empPosOrgRelId) {
        this.empPosOrgRelId = empPosOrgRelId;
    }

    public Date getEmpEndDate() {
        return empEndDate;
    }

    public void setEmpEndDate(Date empEndDate) {
        // Keeps the employment assignment end date in line with its start date, so both pass
        // through the same helper.
        if (null != empEndDate){
            empEndDate = WTCDateUtils.getZeroDate(empEndDate);
        }
        this.empEndDate = empEndDate;
    }

    @Override
    public String toString() {
        // personNumber and personName are wrapped in single quotes, while the other fields are
        // not. A null name prints as 'null'. Dates print through Date.toString, so the output
        // depends on the JVM default time zone.
        return "FileSaveDto{" +
                "id=" + id +
                ", boId=" + boId +
                ", agreedLocation=" + agreedLocation +
                ", affiliateAdminOrgId=" + affiliateAdminOrgId +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                ", besd=" + besd +
                ", bsled=" + bsled +
                ", personId=" + personId +
                ", personNumber='" + personNumber + '\'' +
                ", adminOrgId=" + adminOrgId +
                ", companyId=" + companyId +
                ", positionId=" + positionId +
                ", jobId=" + jobId +
                ", employeeId=" + employeeId +
                ", cmpempId=" + cmpempId +
                ", depempId=" + depempId +
                ", empPosOrgRelId=" + empPosOrgRelId +
                ", empStartDate=" + empStartDate +
                ", empEndDate=" + empEndDate +
                ", workPlaceId=" + workPlaceId +
                ", managingScopeId=" + managingScopeId +
                ", personName='" + personName + '\'' +
                '}';
    }
}
