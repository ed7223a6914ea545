/*
 * Carries one event between components as a Parcelable. writeToParcel writes the fields in a fixed
 * order, and the Parcel constructor reads them back in exactly that order, so adding or moving a
 * field means changing both together. The type travels by name, the two medicine lists as
 * Serializable items, and the attached EventBean as a nested Parcelable. List fields start as
 * empty lists and eventBean as a new bean, so a fresh instance has no null lists or bean.
 */
package com.pelderex.baby_on_the_way.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelderex.baby_on_the_way.bean.EventBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 事件: parcelled in extras, bundles and alarm intents, with its bean and both medicine lists.
 */
public class EventDto implements Parcelable {

    /**
     * 事件类型. The ordinal is stored (event_type) and sent to the server, so keep this order.
     */
    public static enum Type {
        /**
         * NONE is the type of a newly built event.
         */
        NONE,
        MEDICINE, // 吃药
        ULTRASONIC, // B超
        INJECTION, // 打针
        OVUM, // 取卵
        SPERM, // 取精
        EMBRYO, // 移植
        PREGNANT, // 验孕
        INSEMINATION, // 人工授精
        LUTEUM, // 黄体支持
        OTHER, // 其他
        BLOOD, // 验血
        SUCCESS, // 怀孕
        FAILED // 失败
    }

    /**
     * 药物: JSON keys m_name, m_type, u_name.
     */
    public static class Medicine implements Serializable {
        /**
         * Medicine is Serializable, so Parcel.writeList stores each one as a serialized object;
         * renaming or removing fields changes that form.
         */
        private String name;
        private String type;
        private String unit;

        public String getName() {
            return name;
        }

        public String getUnit() {
            return unit;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }

    public static final String TAG = EventDto.class.getSimpleName();

    /**
     * Required by Parcelable; Android uses it to rebuild single events and arrays from a parcel.
     */
    public static final Creator<EventDto> CREATOR = new Creator<EventDto>() {
        @Override
        public EventDto createFromParcel(Parcel source) {
            return new EventDto(source);
        }

        @Override
        public EventDto[] newArray(int size) {
            return new EventDto[size];
        }
    };

    private String id;
    /**
     * Must not be null, because writeToParcel calls name() on it.
     */
    private Type type = Type.NONE;
    private long realDate;
    private long startDate;
    private int duration;
    private int num;
    private int remind;
    private int secRemind;
    private String comment;
    /**
     * Each list is returned directly by its getter, so changes a caller makes to the returned list
     * change this event.
     */
    private ArrayList<String> photoUrlList = new ArrayList<>();
    private ArrayList<String> photoPathList = new ArrayList<>();
    private ArrayList<Medicine> medicineList = new ArrayList<>();
    private ArrayList<Medicine> luteumMedicineList = new ArrayList<>();
    private long delayRemindDate;
    private long timestamp;
    /**
     * EventBean must itself be Parcelable for writeParcelable; it starts as an empty bean.
     */
    private EventBean eventBean = new EventBean();

    public EventDto() {
    }

    /**
     * Package-private, so outside code goes through CREATOR.
     */
    EventDto(Parcel source) {
        id = source.readString();
        // Type.valueOf throws IllegalArgumentException if the written name no longer matches a
        // constant.
        type = Type.valueOf(source.readString());
        realDate = source.readLong();
        startDate = source.readLong();
        duration = source.readInt();
        num = source.readInt();
        remind = source.readInt();
        secRemind = source.readInt();
        comment = source.readString();
        // Reads into the lists created at field initialization.
        source.readStringList(photoUrlList);
        source.readStringList(photoPathList);
        // The Medicine class loader lets the serialized medicines be resolved.
        source.readList(medicineList, Medicine.class.getClassLoader());
        source.readList(luteumMedicineList, Medicine.class.getClassLoader());
        delayRemindDate = source.readLong();
        timestamp = source.readLong();
        eventBean = source.readParcelable(EventBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        // The name, not the ordinal, is written, so a parcel stays readable only while the
        // constant keeps its name.
        dest.writeString(type.name());
        dest.writeLong(realDate);
        dest.writeLong(startDate);
        dest.writeInt(duration);
        dest.writeInt(num);
        dest.writeInt(remind);
        dest.writeInt(secRemind);
        dest.writeString(comment);
        dest.writeStringList(photoUrlList);
        dest.writeStringList(photoPathList);
        dest.writeList(medicineList);
        dest.writeList(luteumMedicineList);
        dest.writeLong(delayRemindDate);
        dest.writeLong(timestamp);
        dest.writeParcelable(eventBean, flags);
    }

    public String getId() {
        return id;
    }

    public Type getType() {
        return type;
    }

    public long getRealDate() {
        return realDate;
    }

    public long getStartDate() {
        return startDate;
    }

    /**
     * 持续天数, 0 = 一天
     */
    public int getDuration() {
        return duration;
    }

    public int getNum() {
        return num;
    }

    /**
     * 提醒, an index into remind_list (0 = none)
     */
    public int getRemind() {
        return remind;
    }

    public int getSecRemind() {
        return secRemind;
    }

    public String getComment() {
        return comment;
    }

    public ArrayList<String> getPhotoUrlList() {
        return photoUrlList;
    }

    public ArrayList<String> getPhotoPathList() {
        return photoPathList;
    }

    public ArrayList<Medicine> getMedicineList() {
        return medicineList;
    }

    public ArrayList<Medicine> getLuteumMedicineList() {
        return luteumMedicineList;
    }

    public long getDelayRemindDate() {
        return delayRemindDate;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public EventBean getEventBean() {
        return eventBean;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setRealDate(long realDate) {
        this.realDate = realDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setRemind(int remind) {
        this.remind = remind;
    }

    public void setSecRemind(int secRemind) {
        this.secRemind = secRemind;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Setters replace the list object itself; the previous list is no longer held.
     */
    public void setPhotoUrlList(ArrayList<String> photoUrlList) {
        this.photoUrlList = photoUrlList;
    }

    public void setPhotoPathList(ArrayList<String> photoPathList) {
        this.photoPathList = photoPathList;
    }

    public void setMedicineList(ArrayList<Medicine> medicineList) {
        this.medicineList = medicineList;
    }

    public void setLuteumMedicineList(ArrayList<Medicine> luteumMedicineList) {
        this.luteumMedicineList = luteumMedicineList;
    }

    public void setDelayRemindDate(long delayRemindDate) {
        this.delayRemindDate = delayRemindDate;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setEventBean(EventBean eventBean) {
        this.eventBean = eventBean;
    }
}
