/*
 * Holds one event's recorded details and keeps every multi-value item in two forms: a JSON string
 * field, and an ArrayList marked so fastjson skips it when serializing. Each Json getter builds
 * its text from the matching list when that list has entries, and falls back to the stored string
 * otherwise. Each Json setter stores the string and parses it back into the list or lists. Photo
 * items are split into network URLs and local paths on the way in and merged on the way out.
 * writeToParcel and the Parcel constructor move the same fields in the same order, and the nested
 * TwoSelectModel carries the value pairs held in the follicle lists.
 */
package com.pelderex.baby_on_the_way.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

import org.litepal.crud.DataSupport;

/**
 * 事件详情bean
 */
public class EventBean extends DataSupport implements Parcelable, Serializable{

    /**关联事件ID*/
    private String eventId;

    /**图片标题类型*/
    private String pictureType;

    /** 记事拍照类型 */
    private String writePicType;
    /**
     * JSON text of the left follicle list; its getter prefers the live list, so this string is
     * only returned while leftFollicleList is empty or null.
     */
    private String leftFollicleJaon;
    private String rightFollicleJaon;
    /**
     * Public and mutable: callers may edit the list directly, and getLeftFollicleJaon will reflect
     * those edits the next time it is called.
     */
    @JSONField(serialize = false)
    public ArrayList<TwoSelectModel> leftFollicleList = new ArrayList<>();
    @JSONField(serialize = false)
    public ArrayList<TwoSelectModel> rightFollicleList = new ArrayList<>();

    /** 子宫内膜 */
    private String intima;
    /** 月经最后一次开始时间 */
    private long menstruationStartTime;
    /** 基础体温 */
    private String temperature;
    /** 排卵试纸 图片类型 */
    private String ovipositTestPaperPicType;
    /** B 超监测 图片类型 */
    private String BCMonitorPicType;
    /** 输精时间 */
    private long inseminationTime;
    /** 卵泡数 */
    private int follicleCount = -1;
    /** 移植胚胎时间*/
    private long transplantEmbryoDate;
    /** 胚胎数 */
    private int embryoCount = -1;
    /** 移植胚胎数 */
    private int transplantCount = -1;
    /** 冷冻胚胎数 */
    private int freezingEmbryoCount = -1;
    /** 囊胚数 */
    private int blastaeaCount = -1;
    /** 妊娠结果*/
    private String gestationResult;
    /** 妊娠检测结果 图片类型 */
    private String pregnancyTestPicType;
    /** 黄体支使药 */
    private String luteumSupportMedicineListJson;
    /** 黄体其实日期 */
    private long luteumStartTime;
    /** 要检测的项目 */
    private String checkItemListJson;
    /** 检测项目结果 图片类型 */
    private String itemResultPicType;
    /** 检测日期*/
    private long checkDate;
    /** 检测项目 血常规*/
    private String checkBloodItemListJson;

    /**药品名称集合*/
    private String medicineListJson;
    /**排卵试纸列表照片路径Json*/
    private String ovipositPhotoUrlListJson;
    /**B超列表照片路径Json*/
    private String BCMonitorPhotoUrlListJson;
    /**妊娠列表照片路径Json*/
    private String pregnancyTestPhotoUrlListJson;
    /**血项 列表照片路径Json*/
    private String bloodResultPhotoUrlListJson;
    /**检查项目 列表照片路径Json*/
    private String itemResultPhotoUrlListJson;

    /**
     * The list form of checkItemListJson. It starts empty, so getCheckItemListJson falls back to
     * the stored string until entries are added or parsed in.
     */
    @JSONField(serialize = false)
    private ArrayList<String> checkItemList = new ArrayList<>();

    /**
     * The list form of checkBloodItemListJson, with the same empty-list fallback in its getter.
     */
    @JSONField(serialize = false)
    private ArrayList<String> checkBloodItemList = new ArrayList<>();

    /**
     * The list form of luteumSupportMedicineListJson; setLuteumSupportMedicineListJson replaces
     * this list object rather than filling it.
     */
    @JSONField(serialize = false)
    private ArrayList<String> luteumSupportMedicineList = new ArrayList<>();

    /**药品名称集合*/
    @JSONField(serialize = false)
    private ArrayList<String> medicineList = new ArrayList<>();

    /**排卵试纸网络路径列表照片*/
    @JSONField(serialize = false)
    private ArrayList<String> ovipositPhotoUrlList = new ArrayList<>();
    /**排卵试纸本地路径列表照片*/
    @JSONField(serialize = false)
    private ArrayList<String> ovipositPhotoPathList = new ArrayList<>();

    /**B超网络路径列表照片*/
    @JSONField(serialize = false)
    private ArrayList<String> BCMonitorPhotoUrlList = new ArrayList<>();
    /**B超本地路径列表照片*/
    @JSONField(serialize = false)
    private ArrayList<String> BCMonitorPhotoPathList = new ArrayList<>();

    /**妊娠网络路径列表照片*/
    @JSONField(serialize = false)
    private ArrayList<String> pregnancyTestPhotoUrlList = new ArrayList<>();
    /**妊娠本地路径列表照片*/
    @JSONField(serialize = false)
    private ArrayList<String> pregnancyTestPhotoPathList = new ArrayList<>();

    /**血项网络路径列表照片*/
    @JSONField(serialize = false)
    private ArrayList<String> bloodResultPhotoUrlList = new ArrayList<>();
    /**血项本地路径列表照片*/
    @JSONField(serialize = false)
    private ArrayList<String> bloodResultPhotoPathList = new ArrayList<>();

    /**检查项目网络路径列表照片*/
    @JSONField(serialize = false)
    private ArrayList<String> itemResultPhotoUrlList = new ArrayList<>();
    /**检查项目本地路径列表照片*/
    @JSONField(serialize = false)
    private ArrayList<String> itemResultPhotoPathList = new ArrayList<>();

    /**
     * The no-argument constructor lets reflection-based libraries such as fastjson and LitePal
     * create instances; all lists start empty and all counts start at -1.
     */
    public EventBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so any field added to one
     * method must be added at the same position in the other. The list fields are already
     * initialised to empty lists before this body runs, which is what lets readStringList and
     * readTypedList fill them in place. eventId and the Json string fields are not read, so they
     * stay null on the recreated object.
     */
    protected EventBean(Parcel in) {
        pictureType = in.readString();
        writePicType = in.readString();
        in.readStringList(medicineList);
        in.readTypedList(leftFollicleList,TwoSelectModel.CREATOR);
        in.readTypedList(rightFollicleList,TwoSelectModel.CREATOR);
        intima = in.readString();
        menstruationStartTime = in.readLong();
        temperature = in.readString();
        ovipositTestPaperPicType = in.readString();
        BCMonitorPicType = in.readString();
        inseminationTime = in.readLong();
        follicleCount = in.readInt();
        transplantEmbryoDate = in.readLong();
        embryoCount = in.readInt();
        transplantCount = in.readInt();
        freezingEmbryoCount = in.readInt();
        blastaeaCount = in.readInt();
        gestationResult = in.readString();
        pregnancyTestPicType = in.readString();
        in.readStringList(luteumSupportMedicineList);
        luteumStartTime = in.readLong();
        in.readStringList(checkItemList);
        itemResultPicType = in.readString();
        checkDate = in.readLong();
        in.readStringList(checkBloodItemList);
        in.readStringList(ovipositPhotoUrlList);
        in.readStringList(ovipositPhotoPathList);
        in.readStringList(BCMonitorPhotoUrlList);
        in.readStringList(BCMonitorPhotoPathList);
        in.readStringList(pregnancyTestPhotoUrlList);
        in.readStringList(pregnancyTestPhotoPathList);
        in.readStringList(bloodResultPhotoUrlList);
        in.readStringList(bloodResultPhotoPathList);
        in.readStringList(itemResultPhotoUrlList);
        in.readStringList(itemResultPhotoPathList);
    }

    /**
     * Parcelable requires this static CREATOR; Android uses it to rebuild an EventBean from a
     * Parcel and to allocate typed arrays.
     */
    public static final Creator<EventBean> CREATOR = new Creator<EventBean>() {
        @Override
        public EventBean createFromParcel(Parcel in) {
            return new EventBean(in);
        }

        @Override
        public EventBean[] newArray(int size) {
            return new EventBean[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList<String> getBCMonitorPhotoPathList() {
        return BCMonitorPhotoPathList;
    }

    public ArrayList<String> getBCMonitorPhotoUrlList() {
        return BCMonitorPhotoUrlList;
    }

    /**
     * Copies the URL list and appends the local path list, so URLs always come first. For example,
     * URLs [u1] and paths [p1] give ["u1","p1"]. When both lists are empty, the stored string is
     * returned unchanged, which may be null.
     */
    public String getBCMonitorPhotoUrlListJson() {
        ArrayList<String> photoList = new ArrayList<>(BCMonitorPhotoUrlList);
        photoList.addAll(BCMonitorPhotoPathList);
        return photoList != null && photoList.size() > 0 ? JSON.toJSONString(photoList) : BCMonitorPhotoUrlListJson;
    }

    public String getBCMonitorPicType() {
        return BCMonitorPicType;
    }

    public int getBlastaeaCount() {
        return blastaeaCount;
    }

    public ArrayList<String> getBloodResultPhotoPathList() {
        return bloodResultPhotoPathList;
    }

    public ArrayList<String> getBloodResultPhotoUrlList() {
        return bloodResultPhotoUrlList;
    }

    /**
     * Same URL-then-path merge as getBCMonitorPhotoUrlListJson, applied to the blood result
     * photos.
     */
    public String getBloodResultPhotoUrlListJson() {
        ArrayList<String> photoList = new ArrayList<>(bloodResultPhotoUrlList);
        photoList.addAll(bloodResultPhotoPathList);
        return photoList != null && photoList.size() > 0 ? JSON.toJSONString(photoList) : bloodResultPhotoUrlListJson;
    }

    public ArrayList<String> getCheckBloodItemList() {
        return checkBloodItemList;
    }

    public String getCheckBloodItemListJson() {
        // A non-empty list wins over the stored string: a list ["A","B"] yields ["A","B"] as JSON,
        // while an empty list returns checkBloodItemListJson as it was last set.
        return checkBloodItemList != null && checkBloodItemList.size() > 0 ? JSON.toJSONString(checkBloodItemList) : checkBloodItemListJson;
    }

    public long getCheckDate() {
        return checkDate;
    }

    public ArrayList<String> getCheckItemList() {
        return checkItemList;
    }

    public String getCheckItemListJson() {
        // Same list-first rule as getCheckBloodItemListJson; clearing checkItemList makes this
        // return the last string passed to setCheckItemListJson.
        return checkItemList != null && checkItemList.size() > 0 ? JSON.toJSONString(checkItemList) : checkItemListJson;
    }

    public int getEmbryoCount() {
        return embryoCount;
    }

    public String getEventId() {
        return eventId;
    }

    public int getFollicleCount() {
        return follicleCount;
    }

    public int getFreezingEmbryoCount() {
        return freezingEmbryoCount;
    }

    public String getGestationResult() {
        return gestationResult;
    }

    public long getInseminationTime() {
        return inseminationTime;
    }

    public String getIntima() {
        return intima;
    }

    public ArrayList<String> getItemResultPhotoPathList() {
        return itemResultPhotoPathList;
    }

    public ArrayList<String> getItemResultPhotoUrlList() {
        return itemResultPhotoUrlList;
    }

    /**
     * Merges item result URLs, then local paths; falls back to the stored string when both are
     * empty.
     */
    public String getItemResultPhotoUrlListJson() {
        ArrayList<String> photoList = new ArrayList<>(itemResultPhotoUrlList);
        photoList.addAll(itemResultPhotoPathList);
        return photoList != null && photoList.size() > 0 ? JSON.toJSONString(photoList) : itemResultPhotoUrlListJson;
    }

    public String getItemResultPicType() {
        return itemResultPicType;
    }

    /**
     * Serialises the TwoSelectModel entries when the list has any; otherwise returns the stored
     * string.
     */
    public String getLeftFollicleJaon() {
        return leftFollicleList != null && leftFollicleList.size() > 0 ? JSON.toJSONString(leftFollicleList) : leftFollicleJaon;
    }

    public ArrayList<TwoSelectModel> getLeftFollicleList() {
        return leftFollicleList;
    }

    public long getLuteumStartTime() {
        return luteumStartTime;
    }

    public ArrayList<String> getLuteumSupportMedicineList() {
        return luteumSupportMedicineList;
    }

    public String getLuteumSupportMedicineListJson() {
        // List-first rule again: a non-empty medicine list is serialised, and an empty one defers
        // to the stored string.
        return luteumSupportMedicineList != null && luteumSupportMedicineList.size() > 0 ? JSON.toJSONString(luteumSupportMedicineList) : luteumSupportMedicineListJson;
    }

    public ArrayList<String> getMedicineList() {
        return medicineList;
    }

    public String getMedicineListJson() {
        // Serialises medicineList when it has entries, else returns medicineListJson.
        return medicineList != null && medicineList.size() > 0 ? JSON.toJSONString(medicineList) : medicineListJson;
    }

    public long getMenstruationStartTime() {
        return menstruationStartTime;
    }

    public ArrayList<String> getOvipositPhotoPathList() {
        return ovipositPhotoPathList;
    }

    public ArrayList<String> getOvipositPhotoUrlList() {
        return ovipositPhotoUrlList;
    }

    public String getOvipositPhotoUrlListJson() {
        ArrayList<String> photoList = new ArrayList<>(ovipositPhotoUrlList);
        photoList.addAll(ovipositPhotoPathList);
        return photoList != null && photoList.size() > 0 ? JSON.toJSONString(photoList) : ovipositPhotoUrlListJson;
    }

    public String getOvipositTestPaperPicType() {
        return ovipositTestPaperPicType;
    }

    public String getPictureType() {
        return pictureType;
    }

    public ArrayList<String> getPregnancyTestPhotoPathList() {
        return pregnancyTestPhotoPathList;
    }

    public ArrayList<String> getPregnancyTestPhotoUrlList() {
        return pregnancyTestPhotoUrlList;
    }

    /**
     * Pregnancy test photos, using the same URL-then-path merge and empty fallback.
     */
    public String getPregnancyTestPhotoUrlListJson() {
        ArrayList<String> photoList = new ArrayList<>(pregnancyTestPhotoUrlList);
        photoList.addAll(pregnancyTestPhotoPathList);
        return photoList != null && photoList.size() > 0 ? JSON.toJSONString(photoList) : pregnancyTestPhotoUrlListJson;
    }

    public String getPregnancyTestPicType() {
        return pregnancyTestPicType;
    }

    /**
     * Mirrors getLeftFollicleJaon for the right side.
     */
    public String getRightFollicleJaon() {
        return rightFollicleList != null && rightFollicleList.size() > 0 ? JSON.toJSONString(rightFollicleList) : rightFollicleJaon;
    }

    public ArrayList<TwoSelectModel> getRightFollicleList() {
        return rightFollicleList;
    }

    public String getTemperature() {
        return temperature;
    }

    public int getTransplantCount() {
        return transplantCount;
    }

    public long getTransplantEmbryoDate() {
        return transplantEmbryoDate;
    }

    public String getWritePicType() {
        return writePicType;
    }

    /**
     * Compares only the listed fields; pic types, photo lists, medicine lists, checkBloodItemList,
     * the luteum medicine list and eventId take no part. intima and temperature are compared with
     * equals on this object's values, so both must be non-null here. gestationResult uses
     * TextUtils.equals, so two nulls count as equal. The list comparisons use ArrayList.equals,
     * which is order-sensitive: [a,b] and [b,a] differ.
     */
    public boolean isEventBeanSame(EventBean eventBean) {
        return intima.equals(eventBean.getIntima()) &&
                menstruationStartTime == eventBean.getMenstruationStartTime() &&
                temperature.equals(eventBean.getTemperature()) &&
                inseminationTime == eventBean.getInseminationTime() &&
                follicleCount == eventBean.getFollicleCount() &&
                transplantEmbryoDate == eventBean.getTransplantEmbryoDate() &&
                embryoCount == eventBean.getEmbryoCount() &&
                transplantCount == eventBean.getTransplantCount() &&
                freezingEmbryoCount == eventBean.getFreezingEmbryoCount() &&
                blastaeaCount == eventBean.getBlastaeaCount() &&
                TextUtils.equals(gestationResult, eventBean.getGestationResult()) &&
                luteumStartTime == eventBean.getLuteumStartTime() &&
                (checkItemList == null ? eventBean.getCheckItemList() == null : checkItemList.equals(eventBean.getCheckItemList())) &&
                checkDate == eventBean.getCheckDate() &&
                leftFollicleList.equals(eventBean.getLeftFollicleList()) &&
                rightFollicleList.equals(eventBean.getRightFollicleList());

    }

    /** 将Json中的照片按网络路径与本地路径拆分到两个列表 */
    public void resetPicList(String json, ArrayList<String> netList, ArrayList<String> filePathList) {
        // A null or empty string returns before clearing, so the two lists keep whatever they
        // already held.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // The cast expects parseArray to hand back an ArrayList; the elements are read as plain
        // strings.
        ArrayList<String> htList = (ArrayList<String>) JSON.parseArray(json, String.class);
        // Both lists are cleared in place, so the caller's list objects (the bean's own fields
        // when called from a setter) are refilled rather than replaced, and they must be non-null.
        netList.clear();
        filePathList.clear();
        for (String pic : htList) {
            if (pic.toLowerCase().startsWith("http")) {
                netList.add(pic);
            } else {
                filePathList.add(pic);
            }
        }
    }

    public void setBCMonitorPhotoPathList(ArrayList<String> BCMonitorPhotoPathList) {
        this.BCMonitorPhotoPathList = BCMonitorPhotoPathList;
    }

    public void setBCMonitorPhotoUrlList(ArrayList<String> BCMonitorPhotoUrlList) {
        this.BCMonitorPhotoUrlList = BCMonitorPhotoUrlList;
    }

    /**
     * Stores the raw string, then splits it into the URL and path lists, so a later getter call
     * rebuilds the JSON from those lists with URLs first.
     */
    public void setBCMonitorPhotoUrlListJson(String BCMonitorPhotoUrlListJson) {
        this.BCMonitorPhotoUrlListJson = BCMonitorPhotoUrlListJson;
        resetPicList(BCMonitorPhotoUrlListJson, BCMonitorPhotoUrlList, BCMonitorPhotoPathList);
    }

    public void setBCMonitorPicType(String BCMonitorPicType) {
        this.BCMonitorPicType = BCMonitorPicType;
    }

    public void setBlastaeaCount(int blastaeaCount) {
        this.blastaeaCount = blastaeaCount;
    }

    public void setBloodResultPhotoPathList(ArrayList<String> bloodResultPhotoPathList) {
        this.bloodResultPhotoPathList = bloodResultPhotoPathList;
    }

    public void setBloodResultPhotoUrlList(ArrayList<String> bloodResultPhotoUrlList) {
        this.bloodResultPhotoUrlList = bloodResultPhotoUrlList;
    }

    public void setBloodResultPhotoUrlListJson(String bloodResultPhotoUrlListJson) {
        this.bloodResultPhotoUrlListJson = bloodResultPhotoUrlListJson;
        // Splits the stored blood photo JSON into the URL and local path lists.
        resetPicList(bloodResultPhotoUrlListJson, bloodResultPhotoUrlList, bloodResultPhotoPathList);
    }

    public void setCheckBloodItemList(ArrayList<String> checkBloodItemList) {
        this.checkBloodItemList = checkBloodItemList;
    }

    /**
     * A null string is stored but leaves the current list in place; any other string replaces the
     * list with a newly parsed one.
     */
    public void setCheckBloodItemListJson(String checkBloodItemListJson) {
        this.checkBloodItemListJson = checkBloodItemListJson;
        if (this.checkBloodItemListJson != null) {
            checkBloodItemList = (ArrayList<String>) JSON.parseArray(checkBloodItemListJson, String.class);
        }
    }

    public void setCheckDate(long checkDate) {
        this.checkDate = checkDate;
    }

    public void setCheckItemList(ArrayList<String> checkItemList) {
        this.checkItemList = checkItemList;
    }

    public void setCheckItemListJson(String checkItemListJson) {
        this.checkItemListJson = checkItemListJson;
        // As with checkBloodItemListJson, only a non-null string replaces checkItemList.
        if (this.checkItemListJson != null) {
            checkItemList = (ArrayList<String>) JSON.parseArray(checkItemListJson, String.class);
        }
    }

    public void setEmbryoCount(int embryoCount) {
        this.embryoCount = embryoCount;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setFollicleCount(int follicleCount) {
        this.follicleCount = follicleCount;
    }

    public void setFreezingEmbryoCount(int freezingEmbryoCount) {
        this.freezingEmbryoCount = freezingEmbryoCount;
    }

    public void setGestationResult(String gestationResult) {
        this.gestationResult = gestationResult;
    }

    public void setInseminationTime(long inseminationTime) {
        this.inseminationTime = inseminationTime;
    }

    public void setIntima(String intima) {
        this.intima = intima;
    }

    public void setItemResultPhotoPathList(ArrayList<String> itemResultPhotoPathList) {
        this.itemResultPhotoPathList = itemResultPhotoPathList;
    }

    public void setItemResultPhotoUrlList(ArrayList<String> itemResultPhotoUrlList) {
        this.itemResultPhotoUrlList = itemResultPhotoUrlList;
    }

    public void setItemResultPhotoUrlListJson(String itemResultPhotoUrlListJson) {
        this.itemResultPhotoUrlListJson = itemResultPhotoUrlListJson;
        // Splits the item result photo JSON into its URL and local path lists.
        resetPicList(itemResultPhotoUrlListJson, itemResultPhotoUrlList, itemResultPhotoPathList);
    }

    public void setItemResultPicType(String itemResultPicType) {
        this.itemResultPicType = itemResultPicType;
    }

    public void setLeftFollicleJaon(String leftFollicleJaon) {
        this.leftFollicleJaon = leftFollicleJaon;
        // The list is rebuilt from the string only when the string is non-null. A null string is
        // stored and leaves the current list untouched.
        if (leftFollicleJaon != null) {
            // Assigns a new list object, so references previously obtained from
            // getLeftFollicleList no longer track this bean.
            leftFollicleList = (ArrayList<TwoSelectModel>) JSON.parseArray(leftFollicleJaon, TwoSelectModel.class);
        }
    }

    public void setLeftFollicleList(ArrayList<TwoSelectModel> leftFollicleList) {
        this.leftFollicleList = leftFollicleList;
    }

    public void setLuteumStartTime(long luteumStartTime) {
        this.luteumStartTime = luteumStartTime;
    }

    public void setLuteumSupportMedicineList(ArrayList<String> luteumSupportMedicineList) {
        this.luteumSupportMedicineList = luteumSupportMedicineList;
    }

    public void setLuteumSupportMedicineListJson(String luteumSupportMedicineListJson) {
        this.luteumSupportMedicineListJson = luteumSupportMedicineListJson;
        // Only a non-null string causes a new list to be parsed and assigned.
        if (this.luteumSupportMedicineListJson != null) {
            luteumSupportMedicineList = (ArrayList<String>) JSON.parseArray(luteumSupportMedicineListJson, String.class);
        }
    }

    public void setMedicineList(ArrayList<String> medicineList) {
        this.medicineList = medicineList;
    }

    public void setMedicineListJson(String medicineListJson) {
        this.medicineListJson = medicineListJson;
        // Non-null input replaces medicineList with a new parsed list; null keeps the current one.
        if (this.medicineListJson != null) {
            medicineList = (ArrayList<String>) JSON.parseArray(medicineListJson, String.class);
        }
    }

    public void setMenstruationStartTime(long menstruationStartTime) {
        this.menstruationStartTime = menstruationStartTime;
    }

    public void setOvipositPhotoPathList(ArrayList<String> ovipositPhotoPathList) {
        this.ovipositPhotoPathList = ovipositPhotoPathList;
    }

    public void setOvipositPhotoUrlList(ArrayList<String> ovipositPhotoUrlList) {
        this.ovipositPhotoUrlList = ovipositPhotoUrlList;
    }

    public void setOvipositPhotoUrlListJson(String ovipositPhotoUrlListJson) {
        this.ovipositPhotoUrlListJson = ovipositPhotoUrlListJson;
        // Splits the ovulation photo JSON into the URL and local path lists.
        resetPicList(ovipositPhotoUrlListJson, ovipositPhotoUrlList, ovipositPhotoPathList);
    }

    public void setOvipositTestPaperPicType(String ovipositTestPaperPicType) {
        this.ovipositTestPaperPicType = ovipositTestPaperPicType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    public void setPregnancyTestPhotoPathList(ArrayList<String> pregnancyTestPhotoPathList) {
        this.pregnancyTestPhotoPathList = pregnancyTestPhotoPathList;
    }

    public void setPregnancyTestPhotoUrlList(ArrayList<String> pregnancyTestPhotoUrlList) {
        this.pregnancyTestPhotoUrlList = pregnancyTestPhotoUrlList;
    }

    public void setPregnancyTestPhotoUrlListJson(String pregnancyTestPhotoUrlListJson) {
        this.pregnancyTestPhotoUrlListJson = pregnancyTestPhotoUrlListJson;
        // Splits the pregnancy test photo JSON into the URL and local path lists.
        resetPicList(pregnancyTestPhotoUrlListJson, pregnancyTestPhotoUrlList, pregnancyTestPhotoPathList);
    }

    public void setPregnancyTestPicType(String pregnancyTestPicType) {
        this.pregnancyTestPicType = pregnancyTestPicType;
    }

    public void setRightFollicleJaon(String rightFollicleJaon) {
        this.rightFollicleJaon = rightFollicleJaon;
        // Same rule as setLeftFollicleJaon: null keeps the current list, and any other string
        // replaces it.
        if (rightFollicleJaon != null) {
            rightFollicleList = (ArrayList<TwoSelectModel>) JSON.parseArray(rightFollicleJaon, TwoSelectModel.class);
        }
    }

    public void setRightFollicleList(ArrayList<TwoSelectModel> rightFollicleList) {
        this.rightFollicleList = rightFollicleList;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setTransplantCount(int transplantCount) {
        this.transplantCount = transplantCount;
    }

    public void setTransplantEmbryoDate(long transplantEmbryoDate) {
        this.transplantEmbryoDate = transplantEmbryoDate;
    }

    public void setWritePicType(String writePicType) {
        this.writePicType = writePicType;
    }

    /**
     * The write order here is the read order in the Parcel constructor. Typed lists are written
     * through TwoSelectModel.writeToParcel, one element at a time. eventId and the Json strings
     * are not written, so a receiver's Json getters depend only on the parcelled lists.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(pictureType);
        parcel.writeString(writePicType);
        parcel.writeStringList(medicineList);
        parcel.writeTypedList(leftFollicleList);
        parcel.writeTypedList(rightFollicleList);
        parcel.writeString(intima);
        parcel.writeLong(menstruationStartTime);
        parcel.writeString(temperature);
        parcel.writeString(ovipositTestPaperPicType);
        parcel.writeString(BCMonitorPicType);
        parcel.writeLong(inseminationTime);
        parcel.writeInt(follicleCount);
        parcel.writeLong(transplantEmbryoDate);
        parcel.writeInt(embryoCount);
        parcel.writeInt(transplantCount);
        parcel.writeInt(freezingEmbryoCount);
        parcel.writeInt(blastaeaCount);
        parcel.writeString(gestationResult);
        parcel.writeString(pregnancyTestPicType);
        parcel.writeStringList(luteumSupportMedicineList);
        parcel.writeLong(luteumStartTime);
        parcel.writeStringList(checkItemList);
        parcel.writeString(itemResultPicType);
        parcel.writeLong(checkDate);
        parcel.writeStringList(checkBloodItemList);
        parcel.writeStringList(ovipositPhotoUrlList);
        parcel.writeStringList(ovipositPhotoPathList);
        parcel.writeStringList(BCMonitorPhotoUrlList);
        parcel.writeStringList(BCMonitorPhotoPathList);
        parcel.writeStringList(pregnancyTestPhotoUrlList);
        parcel.writeStringList(pregnancyTestPhotoPathList);
        parcel.writeStringList(bloodResultPhotoUrlList);
        parcel.writeStringList(bloodResultPhotoPathList);
        parcel.writeStringList(itemResultPhotoUrlList);
        parcel.writeStringList(itemResultPhotoPathList);
    }

    /**
     * A pair of strings stored as one element of the follicle lists. Like EventBean, it can be
     * saved through LitePal, passed in a Parcel or Java-serialised, and fastjson reads and writes
     * it through its getters, setters and no-argument constructor.
     */
    public static class TwoSelectModel extends DataSupport implements Parcelable, Serializable{

        private String leftValue;
        private String rightValue;

        /**
         * Used by fastjson when parseArray builds elements for setLeftFollicleJaon and
         * setRightFollicleJaon.
         */
        public TwoSelectModel(){}

        public TwoSelectModel(String leftValue, String rightValue) {
            this.leftValue = leftValue;
            this.rightValue = rightValue;
        }

        /**
         * Reads leftValue then rightValue, matching writeToParcel; this order must stay in step
         * with it.
         */
        TwoSelectModel(Parcel in) {
            leftValue = in.readString();
            rightValue = in.readString();
        }

        public static final Creator<TwoSelectModel> CREATOR = new Creator<TwoSelectModel>() {
            @Override
            public TwoSelectModel createFromParcel(Parcel in) {
                return new TwoSelectModel(in);
            }

            @Override
            public TwoSelectModel[] newArray(int size) {
                return new TwoSelectModel[size];
            }
        };

        public String getLeftValue() {
            return leftValue;
        }

        public String getRightValue() {
            return rightValue;
        }

        public void setLeftValue(String leftValue) {
            this.leftValue = leftValue;
        }

        public void setRightValue(String rightValue) {
            this.rightValue = rightValue;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            // Joins the pair with a slash: left "18" and right "2" give "18/2", and null values
            // print as "null".
            return String.format("%s/%s", leftValue, rightValue);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Left is written before right, which is the order the Parcel constructor reads them.
            dest.writeString(leftValue);
            dest.writeString(rightValue);
        }
    }
}
