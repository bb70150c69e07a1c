/*
 * Holds the display data for one supplier shop, plus a nested record of the supplier's company,
 * legal-person and licensing details. The outer class carries shop-level values such as banner,
 * logo, name, counts and rank, and reaches the company record through its supplierInfo field.
 * SupplierInfoBean is a static nested class, so it can be built and filled on its own and then
 * attached with setSupplierInfo. Both classes are plain mutable holders: each setter stores its
 * argument as given and each getter returns the stored field, so there is no validation, no
 * derived value and no required order of calls.
 */
package com.welrivex.shop.bean.supplier;

/**
 * Accessor names follow the JavaBeans pattern, so any tool that maps properties by introspection
 * takes property names from them: isIfFocus yields ifFocus and getReMark yields reMark. Renaming
 * an accessor therefore renames the property those tools read or write.
 */
public class SupplierShopBean {
    private String bannerImageUrl;
    /**
     * Primitive int, so a shop whose count was never set reads as 0, the same as an explicit zero.
     */
    private int focusNum;
    /**
     * Boxed Long, unlike supplierId and SupplierInfoBean.id, so it is null until set. Compare it
     * with equals rather than ==, because == on two Long objects compares references.
     */
    private Long id;
    /**
     * Primitive boolean that defaults to false, so "not set" and "false" look the same to callers.
     */
    private boolean ifFocus;

    /**
     * 店招照片（LOGO）
     */
    private String logo;

    /**
     * 供应商店铺名称
     */
    private String name;
    /**
     * Free text with no format imposed here; its allowed values are not checked by this class.
     */
    private String processResult;
    /**
     * Defaults to 0 like focusNum; nothing here keeps it in step with any real product list.
     */
    private int productNum;
    /**
     * Primitive long that defaults to 0 and is stored separately from id and from supplierInfo.id.
     * No code in this class checks that these values agree, so setting one does not update the
     * others.
     */
    private long supplierId;
    /**
     * Null until setSupplierInfo is called, so callers reading nested fields must handle a shop
     * that has no attached company record.
     */
    private SupplierInfoBean supplierInfo;
    private String videoUrl;
    /**
     * Separate from SupplierInfoBean.reMark; setting one leaves the other unchanged.
     */
    private String reMark;
    /**
     * ranks and ranksUrl are set independently, so a non-zero rank with a null URL, or the
     * reverse, is accepted.
     */
    private int ranks;
    private String ranksUrl;

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public void setBannerImageUrl(String bannerImageUrl) {
        this.bannerImageUrl = bannerImageUrl;
    }

    public int getFocusNum() {
        return focusNum;
    }

    public void setFocusNum(int focusNum) {
        this.focusNum = focusNum;
    }

    /**
     * Can return null; assigning the result to a primitive long unboxes it and throws
     * NullPointerException when id was never set.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * The getter is named isIfFocus rather than getIfFocus because the field is a primitive
     * boolean, which gives the bean property ifFocus.
     */
    public boolean isIfFocus() {
        return ifFocus;
    }

    public void setIfFocus(boolean ifFocus) {
        this.ifFocus = ifFocus;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProcessResult() {
        return processResult;
    }

    public void setProcessResult(String processResult) {
        this.processResult = processResult;
    }

    public int getProductNum() {
        return productNum;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public long getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(long supplierId) {
        this.supplierId = supplierId;
    }

    /**
     * Returns the stored nested object itself, so changes made through the returned reference are
     * visible through this shop bean as well.
     */
    public SupplierInfoBean getSupplierInfo() {
        return supplierInfo;
    }

    /**
     * Stores the reference without copying and accepts null, which detaches any previously
     * attached company record.
     */
    public void setSupplierInfo(SupplierInfoBean supplierInfo) {
        this.supplierInfo = supplierInfo;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getReMark() {
        return reMark;
    }

    public void setReMark(String reMark) {
        this.reMark = reMark;
    }

    public int getRanks() {
        return ranks;
    }

    public void setRanks(int ranks) {
        this.ranks = ranks;
    }

    public String getRanksUrl() {
        return ranksUrl;
    }

    public void setRanksUrl(String ranksUrl) {
        this.ranksUrl = ranksUrl;
    }

    /**
     * Static, so it holds no link to an enclosing SupplierShopBean and can be built, filled or
     * reused without one. Like the outer class, its primitive fields default to 0 or false and its
     * String fields to null.
     */
    public static class SupplierInfoBean {
        /**
         * 详细地址
         */
        private String address;

        /**
         * 账户管理员的id
         */
        private long adminId;

        /**
         * 营业执照注册号
         */
        private String busliceRegisterNumber;

        /**
         * 商标证照片
         */
        private String commercialLetters;

        /**
         * 商标证书照片
         */
        private String commercialLettersProof;

        /**
         * 企业经营范围
         */
        private String companyBusinessScope;

        /**
         * 企业注册状态（存续（在营、开业、在业）、吊销、注销）
         */
        private int companyRegisterStatus;

        /**
         * 企业类型
         */
        private String companyType;

        /**
         * 公司联系邮箱
         */
        private String contactEmail;

        /**
         * 公司联系电话
         */
        private String contactNumber;

        /**
         * 公司联系人
         */
        private String contactPerson;

        /**
         * 公司联系人电话
         */
        private String contactPhone;

        /**
         * 创建时间
         */
        private long createdTime;

        /**
         * 创建人id
         */
        private long creatorId;

        /**
         * 创建人名称
         */
        private String creatorName;

        /**
         * 是否启用
         */
        private int enabled;
        /**
         * Plain text with no format or length check in this class.
         */
        private String firstCode;

        /**
         * 销售证明照片
         */
        private String goodsSaleProof;

        /**
         * 商品销售许可证有效期至
         */
        private String goodsSaleVaildate;

        /**
         * Id
         */
        private long id;

        /**
         * 法人身份证国徽面照片
         */
        private String idcardInsteadPhoto;

        /**
         * 法人身份证人像面照片
         */
        private String idcardPositivePhoto;

        /**
         * 身份证有效期
         */
        private String idcardVaildate;

        /**
         * 法人身份证人头像面照片
         */
        private String idcardheadPositivePhoto;
        /**
         * Primitive boolean, false until set.
         */
        private boolean ifBaodingGold;

        /**
         * 是否有企业证书
         */
        private boolean ifEnterpriseCertificate;

        /**
         * 是否有三证证件
         */
        private boolean ifThreeCards;

        /**
         * 是否第三方店铺
         */
        private boolean ifThridShop;
        /**
         * Stored as a String, and this class applies no structure to it.
         */
        private String industryInspection;

        /**
         * 法人本人生活照
         */
        private String itselfPhoto;

        /**
         * 法定人银行卡号
         */
        private String legalBankcardNumber;

        /**
         * 法定人邮箱
         */
        private String legalPersonEmail;

        /**
         * 法人身份证号
         */
        private String legalPersonIdcard;

        /**
         * 法人姓名
         */
        private String legalPersonName;

        /**
         * 法定人电话
         */
        private String legalPersonPhone;

        /**
         * 银行开户许可证
         */
        private String openPermission;

        /**
         * 组织机构代码证
         */
        private String orgAm;

        /**
         * 营业执照组织机构代码
         */
        private String orgCode;

        /**
         * 营业执照有效期
         */
        private String orgVaildate;

        /**
         * 主营商品类目对应Id
         */
        private long productCategoryId;

        /**
         * 商品质量检测报告
         */
        private String qualityReport;
        /**
         * Independent of the outer shop's reMark field.
         */
        private String reMark;

        /**
         * 供应商目前状态（正常 、注册待审核、信息变更待审核、黑名单）
         */
        private int status;
        /**
         * Kept separately from the outer shop's name; neither setter updates the other.
         */
        private String supplierName;

        /**
         * 税务登记证
         */
        private String taxServiceCertificate;

        /**
         * 纳税人识别号
         */
        private String taxpayerIdCode;

        /**
         * 更新时间
         */
        private String updatedTime;

        /**
         * 更新人Id
         */
        private long updatorId;

        /**
         * 更新人姓名
         */
        private String updatorName;

        /**
         * 紧急联系人
         */
        private String urgentContactPerson;

        /**
         * 紧急电话
         */
        private String urgentContactPhone;

        /**
         * 公司社会信用代码证
         */
        private String usCreditCode;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        /**
         * Defaults to 0 when unset, so 0 is indistinguishable from a real id value of 0.
         */
        public long getAdminId() {
            return adminId;
        }

        public void setAdminId(long adminId) {
            this.adminId = adminId;
        }

        public String getBusliceRegisterNumber() {
            return busliceRegisterNumber;
        }

        public void setBusliceRegisterNumber(String busliceRegisterNumber) {
            this.busliceRegisterNumber = busliceRegisterNumber;
        }

        public String getCommercialLetters() {
            return commercialLetters;
        }

        public void setCommercialLetters(String commercialLetters) {
            this.commercialLetters = commercialLetters;
        }

        public String getCommercialLettersProof() {
            return commercialLettersProof;
        }

        public void setCommercialLettersProof(String commercialLettersProof) {
            this.commercialLettersProof = commercialLettersProof;
        }

        public String getCompanyBusinessScope() {
            return companyBusinessScope;
        }

        public void setCompanyBusinessScope(String companyBusinessScope) {
            this.companyBusinessScope = companyBusinessScope;
        }

        /**
         * The field's Javadoc names the registration states, but the value is a bare int, and this
         * class defines no mapping from numbers to those states.
         */
        public int getCompanyRegisterStatus() {
            return companyRegisterStatus;
        }

        public void setCompanyRegisterStatus(int companyRegisterStatus) {
            this.companyRegisterStatus = companyRegisterStatus;
        }

        public String getCompanyType() {
            return companyType;
        }

        public void setCompanyType(String companyType) {
            this.companyType = companyType;
        }

        public String getContactEmail() {
            return contactEmail;
        }

        public void setContactEmail(String contactEmail) {
            this.contactEmail = contactEmail;
        }

        public String getContactNumber() {
            return contactNumber;
        }

        public void setContactNumber(String contactNumber) {
            this.contactNumber = contactNumber;
        }

        public String getContactPerson() {
            return contactPerson;
        }

        public void setContactPerson(String contactPerson) {
            this.contactPerson = contactPerson;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        /**
         * Creation time is held as a long, while updatedTime further down is a String. The two
         * therefore cannot be compared or formatted the same way without converting one of them.
         */
        public long getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(long createdTime) {
            this.createdTime = createdTime;
        }

        public long getCreatorId() {
            return creatorId;
        }

        public void setCreatorId(long creatorId) {
            this.creatorId = creatorId;
        }

        public String getCreatorName() {
            return creatorName;
        }

        public void setCreatorName(String creatorName) {
            this.creatorName = creatorName;
        }

        /**
         * Held as an int rather than a boolean, so values other than the ones callers expect are
         * stored without complaint.
         */
        public int getEnabled() {
            return enabled;
        }

        public void setEnabled(int enabled) {
            this.enabled = enabled;
        }

        public String getFirstCode() {
            return firstCode;
        }

        public void setFirstCode(String firstCode) {
            this.firstCode = firstCode;
        }

        public String getGoodsSaleProof() {
            return goodsSaleProof;
        }

        public void setGoodsSaleProof(String goodsSaleProof) {
            this.goodsSaleProof = goodsSaleProof;
        }

        public String getGoodsSaleVaildate() {
            return goodsSaleVaildate;
        }

        public void setGoodsSaleVaildate(String goodsSaleVaildate) {
            this.goodsSaleVaildate = goodsSaleVaildate;
        }

        /**
         * The nested id is a primitive long that defaults to 0, unlike the outer shop's nullable
         * Long id.
         */
        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getIdcardInsteadPhoto() {
            return idcardInsteadPhoto;
        }

        public void setIdcardInsteadPhoto(String idcardInsteadPhoto) {
            this.idcardInsteadPhoto = idcardInsteadPhoto;
        }

        public String getIdcardPositivePhoto() {
            return idcardPositivePhoto;
        }

        public void setIdcardPositivePhoto(String idcardPositivePhoto) {
            this.idcardPositivePhoto = idcardPositivePhoto;
        }

        public String getIdcardVaildate() {
            return idcardVaildate;
        }

        public void setIdcardVaildate(String idcardVaildate) {
            this.idcardVaildate = idcardVaildate;
        }

        public String getIdcardheadPositivePhoto() {
            return idcardheadPositivePhoto;
        }

        public void setIdcardheadPositivePhoto(String idcardheadPositivePhoto) {
            this.idcardheadPositivePhoto = idcardheadPositivePhoto;
        }

        public boolean isIfBaodingGold() {
            return ifBaodingGold;
        }

        public void setIfBaodingGold(boolean ifBaodingGold) {
            this.ifBaodingGold = ifBaodingGold;
        }

        public boolean isIfEnterpriseCertificate() {
            return ifEnterpriseCertificate;
        }

        public void setIfEnterpriseCertificate(boolean ifEnterpriseCertificate) {
            this.ifEnterpriseCertificate = ifEnterpriseCertificate;
        }

        public boolean isIfThreeCards() {
            return ifThreeCards;
        }

        public void setIfThreeCards(boolean ifThreeCards) {
            this.ifThreeCards = ifThreeCards;
        }

        public boolean isIfThridShop() {
            return ifThridShop;
        }

        public void setIfThridShop(boolean ifThridShop) {
            this.ifThridShop = ifThridShop;
        }

        public String getIndustryInspection() {
            return industryInspection;
        }

        public void setIndustryInspection(String industryInspection) {
            this.industryInspection = industryInspection;
        }

        public String getItselfPhoto() {
            return itselfPhoto;
        }

        public void setItselfPhoto(String itselfPhoto) {
            this.itselfPhoto = itselfPhoto;
        }

        /**
         * Stored as text rather than a number, so leading zeros and any separators are kept
         * exactly as supplied.
         */
        public String getLegalBankcardNumber() {
            return legalBankcardNumber;
        }

        public void setLegalBankcardNumber(String legalBankcardNumber) {
            this.legalBankcardNumber = legalBankcardNumber;
        }

        public String getLegalPersonEmail() {
            return legalPersonEmail;
        }

        public void setLegalPersonEmail(String legalPersonEmail) {
            this.legalPersonEmail = legalPersonEmail;
        }

        /**
         * Stored as a String, so non-digit characters and leading zeros in the identifier survive
         * unchanged.
         */
        public String getLegalPersonIdcard() {
            return legalPersonIdcard;
        }

        public void setLegalPersonIdcard(String legalPersonIdcard) {
            this.legalPersonIdcard = legalPersonIdcard;
        }

        public String getLegalPersonName() {
            return legalPersonName;
        }

        public void setLegalPersonName(String legalPersonName) {
            this.legalPersonName = legalPersonName;
        }

        public String getLegalPersonPhone() {
            return legalPersonPhone;
        }

        public void setLegalPersonPhone(String legalPersonPhone) {
            this.legalPersonPhone = legalPersonPhone;
        }

        public String getOpenPermission() {
            return openPermission;
        }

        public void setOpenPermission(String openPermission) {
            this.openPermission = openPermission;
        }

        public String getOrgAm() {
            return orgAm;
        }

        public void setOrgAm(String orgAm) {
            this.orgAm = orgAm;
        }

        public String getOrgCode() {
            return orgCode;
        }

        public void setOrgCode(String orgCode) {
            this.orgCode = orgCode;
        }

        public String getOrgVaildate() {
            return orgVaildate;
        }

        public void setOrgVaildate(String orgVaildate) {
            this.orgVaildate = orgVaildate;
        }

        /**
         * Defaults to 0 when no category has been set.
         */
        public long getProductCategoryId() {
            return productCategoryId;
        }

        public void setProductCategoryId(long productCategoryId) {
            this.productCategoryId = productCategoryId;
        }

        public String getQualityReport() {
            return qualityReport;
        }

        public void setQualityReport(String qualityReport) {
            this.qualityReport = qualityReport;
        }

        public String getReMark() {
            return reMark;
        }

        public void setReMark(String reMark) {
            this.reMark = reMark;
        }

        /**
         * Bare int status; the states listed in the field's Javadoc are not mapped to numbers
         * anywhere in this class.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getSupplierName() {
            return supplierName;
        }

        public void setSupplierName(String supplierName) {
            this.supplierName = supplierName;
        }

        public String getTaxServiceCertificate() {
            return taxServiceCertificate;
        }

        public void setTaxServiceCertificate(String taxServiceCertificate) {
            this.taxServiceCertificate = taxServiceCertificate;
        }

        public String getTaxpayerIdCode() {
            return taxpayerIdCode;
        }

        public void setTaxpayerIdCode(String taxpayerIdCode) {
            this.taxpayerIdCode = taxpayerIdCode;
        }

        /**
         * Returns a String, unlike the long returned by getCreatedTime, and its format is not
         * checked here.
         */
        public String getUpdatedTime() {
            return updatedTime;
        }

        public void setUpdatedTime(String updatedTime) {
            this.updatedTime = updatedTime;
        }

        /**
         * Defaults to 0 when no updater has been recorded.
         */
        public long getUpdatorId() {
            return updatorId;
        }

        public void setUpdatorId(long updatorId) {
            this.updatorId = updatorId;
        }

        public String getUpdatorName() {
            return updatorName;
        }

        public void setUpdatorName(String updatorName) {
            this.updatorName = updatorName;
        }

        public String getUrgentContactPerson() {
            return urgentContactPerson;
        }

        public void setUrgentContactPerson(String urgentContactPerson) {
            this.urgentContactPerson = urgentContactPerson;
        }

        public String getUrgentContactPhone() {
            return urgentContactPhone;
        }

        public void setUrgentContactPhone(String urgentContactPhone) {
            this.urgentContactPhone = urgentContactPhone;
        }

        public String getUsCreditCode() {
            return usCreditCode;
        }

        public void setUsCreditCode(String usCreditCode) {
            this.usCreditCode = usCreditCode;
        }
    }
}
