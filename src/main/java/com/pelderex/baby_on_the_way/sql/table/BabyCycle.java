/*
 * Stores one treatment timeline as a LitePal record (it extends DataSupport) and converts it to
 * and from CycleDto. cycleDtoToBabyCycle reads a start timestamp and eight stage lengths in days.
 * It derives each stage's start date by adding the previous stage's length to the previous start,
 * then fills cycleDay. getPeriodByDate maps a calendar day to a stage index from 1 to 8, or 0 when
 * no stage holds it, and getDaysInPeriod gives the 1-based day number of a date inside a chosen
 * stage. Both lookups read the derived dates and cycleDay, so these must be set first;
 * cycleDtoToBabyCycle is the method here that computes them.
 */
package com.pelderex.baby_on_the_way.sql.table;

import com.pelderex.baby_on_the_way.dto.CycleDto;
import com.pelderex.baby_on_the_way.util.DateUtils2;

import java.io.Serializable;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.litepal.crud.DataSupport;

/**
 * 宝宝周期表
 */
public class BabyCycle extends DataSupport implements Serializable {
    private static final int dateToTimeUnit = 24 * 60 * 60 * 1000;

    private String babyCycleId;
    /**
     * Instant the cycle begins. cycleDtoToBabyCycle stores this same Date object as zhunBeiDate,
     * so that first stage date keeps its time of day, while the later stage dates are local
     * midnights derived from it.
     */
    private Date startDay;              //开始周期日
    /**
     * Derived stage start dates. getPeriodByDate and getDaysInPeriod read them, so they must be
     * filled before either lookup runs; a record filled only through setters leaves them null.
     */
    private Date zhunBeiDate;           //准备期开始日
    private Date jiangTiaoDate;         //降调期开始日
    private Date chuPaiLuanDate;        //促排卵开始日
    private Date HCGDate;               //HCG开始日
    private Date quLuanQuJingDate;      //取卵取精开始日
    private Date tiWaiShouJingDate;     //体外受精开始日
    private Date yiZhiDate;             //移植开始日
    private Date yanYunBaoTaiDate;      //验孕保胎开始日
    private Date pregnantDay;           //怀孕日
    private Date birthDay;              //出生日
    private Date babyBirthDay;          //宝宝生日
    private int peiTaiNum;              //配胎个数
    /**
     * Stage lengths in whole days. Each one sets where the next stage starts and bounds its own
     * stage in getPeriodByDate. The stage order used by the code follows cycleDtoToBabyCycle, not
     * this declaration order; for example, HCG comes before quLuanQuJing and tiWaiShouJing comes
     * before yiZhi.
     */
    private int zhunBei;                //准备周期
    private int jiangTiao;              //降调期时间
    private int chuPaiLuan;             //促排卵时间
    private int quLuanQuJing;           //取卵取精周期
    private int HCG;                    //HCG周期
    private int yiZhi;                  //移植周期
    private int tiWaiShouJing;         //体外受精周期
    private int yanYunBaoTai;           //验孕保胎周期
    /**
     * Length of the whole window that getPeriodByDate checks before any single stage; left at 0,
     * the window is empty and every lookup returns 0.
     */
    private int cycleDay;               //总周期天数
    private int sex;                    //性别
    private int monsCycle;              //月经周期
    private int respectCycle;
    private int constellation;          //星座
    private boolean isRespectConstellation;

    /**
     * Sends only the start instant, as epoch milliseconds in text, and the stage lengths as
     * decimal strings; the derived dates are not sent because cycleDtoToBabyCycle rebuilds them
     * from these values. startDay must be non-null, since getTime is called on it.
     */
    public static CycleDto babyCycleToCycleDto(BabyCycle babyCycle){
        CycleDto cycleDto = new CycleDto();
        cycleDto.setStarttimestamp(String.valueOf(babyCycle.getStartDay().getTime()));
        cycleDto.setEndtimestamp(null);
        cycleDto.setS1(String.valueOf(babyCycle.getZhunBei()));
        cycleDto.setS2(String.valueOf(babyCycle.getJiangTiao()));
        cycleDto.setS3(String.valueOf(babyCycle.getChuPaiLuan()));
        cycleDto.setS4(String.valueOf(babyCycle.getHCG()));
        cycleDto.setS5(String.valueOf(babyCycle.getQuLuanQuJing()));
        cycleDto.setS6(String.valueOf(babyCycle.getTiWaiShouJing()));
        cycleDto.setS8(String.valueOf(babyCycle.getYiZhi()));
        cycleDto.setS9(String.valueOf(babyCycle.getYanYunBaoTai()));
        return cycleDto;
    }
    /**
     * Builds a fresh record from a CycleDto: parses the start timestamp and the length strings
     * through DateUtils2, then derives every stage start date and cycleDay from them.
     */
    public static BabyCycle cycleDtoToBabyCycle(CycleDto cycleDto){
        BabyCycle babyCycle=new BabyCycle();
        babyCycle.setStartDay(new Date(DateUtils2.parseLong(cycleDto.getStarttimestamp())));
        babyCycle.setZhunBei(DateUtils2.parseInt(cycleDto.getS1()));
        babyCycle.setJiangTiao(DateUtils2.parseInt(cycleDto.getS2()));
        babyCycle.setChuPaiLuan(DateUtils2.parseInt(cycleDto.getS3()));
        babyCycle.setHCG(DateUtils2.parseInt(cycleDto.getS4()));
        babyCycle.setQuLuanQuJing(DateUtils2.parseInt(cycleDto.getS5()));
        babyCycle.setTiWaiShouJing(DateUtils2.parseInt(cycleDto.getS6()));
        babyCycle.setYiZhi(DateUtils2.parseInt(cycleDto.getS8()));
        babyCycle.setYanYunBaoTai(DateUtils2.parseInt(cycleDto.getS9()));
        // 依次计算各阶段开始日期
        babyCycle.setZhunBeiDate(babyCycle.getStartDay());
        // Each stage starts where the previous one ends, and each call reads the date set by the
        // line above it, so these lines must stay in this order. Example: start 1 March, zhunBei 5
        // and jiangTiao 14 give jiangTiaoDate 6 March and chuPaiLuanDate 20 March.
        babyCycle.setJiangTiaoDate(babyCycle.getNextPeriodStartDate(babyCycle.getZhunBeiDate(),babyCycle.getZhunBei()));
        babyCycle.setChuPaiLuanDate(babyCycle.getNextPeriodStartDate(babyCycle.getJiangTiaoDate(),babyCycle.getJiangTiao()));
        babyCycle.setHCGDate(babyCycle.getNextPeriodStartDate(babyCycle.getChuPaiLuanDate(),babyCycle.getChuPaiLuan()));
        babyCycle.setQuLuanQuJingDate(babyCycle.getNextPeriodStartDate(babyCycle.getHCGDate(),babyCycle.getHCG()));
        babyCycle.setTiWaiShouJingDate(babyCycle.getNextPeriodStartDate(babyCycle.getQuLuanQuJingDate(),babyCycle.getQuLuanQuJing()));
        babyCycle.setYiZhiDate(babyCycle.getNextPeriodStartDate(babyCycle.getTiWaiShouJingDate(),babyCycle.getTiWaiShouJing()));
        babyCycle.setYanYunBaoTaiDate(babyCycle.getNextPeriodStartDate(babyCycle.getYiZhiDate(),babyCycle.getYiZhi()));
        // 计算总周期天数
        int totalDays = babyCycle.getZhunBei() +
                babyCycle.getJiangTiao() +
                babyCycle.getChuPaiLuan() +
                babyCycle.getHCG() +
                babyCycle.getQuLuanQuJing() +
                babyCycle.getTiWaiShouJing() +
                babyCycle.getYiZhi() +
                babyCycle.getYanYunBaoTai() +
                babyCycle.getPeiTaiNum();
        // getPeriodByDate rejects any date outside startDay plus this many days before it tests
        // the single stages.
        babyCycle.setCycleDay(totalDays);
        return babyCycle;
    }
    // 将Date转换为LocalDate的辅助方法
    public LocalDate dateToLocalDate(Date date) {
        // Keeps the year, month and day the Date shows in the default time zone and drops the time
        // of day, so two instants on the same local day compare as equal.
        return LocalDate.fromDateFields(date);
    }
    /**
     * 根据指定日期和周期天数，计算下一阶段的开始日期。
     *
     * @param baseDate  基准日期
     * @param addDays   需要增加的天数
     * @return 新的日期
     */
    public Date getNextPeriodStartDate(Date baseDate, int addDays) {
        // Works in whole calendar days: the time of day in baseDate is dropped and the result is
        // local midnight of the target day. A negative addDays moves backwards.
        LocalDate baseLocalDate = dateToLocalDate(baseDate);
        return baseLocalDate.plusDays(addDays).toDate();
    }

    /**
     * 计算指定日期在某个周期内的天数。
     *
     * @param date        指定日期
     * @param periodIndex 周期索引
     * @return 指定日期在该周期内的天数
     */
    public int getDaysInPeriod(LocalDate date, int periodIndex) {
        // Stage index follows the order set in cycleDtoToBabyCycle, with 1 for the zhunBei stage
        // through 8 for the yanYunBaoTai stage; any other index returns 0 before a date is read.
        Date periodStart = startDay;
        switch(periodIndex) {
            case 1:
                periodStart = getZhunBeiDate();
                break;
            case 2:
                periodStart = getJiangTiaoDate();
                break;
            case 3:
                periodStart = getChuPaiLuanDate();
                break;
            case 4:
                periodStart = getHCGDate();
                break;
            case 5:
                periodStart = getQuLuanQuJingDate();
                break;
            case 6:
                periodStart = getTiWaiShouJingDate();
                break;
            case 7:
                periodStart = getYiZhiDate();
                break;
            case 8:
                periodStart = getYanYunBaoTaiDate();
                break;
            default:
                return 0;
        }
        // Truncates the stage start to local midnight. Without this, a time of day kept in
        // zhunBeiDate could make daysBetween count one day fewer.
        Date startOfPeriod = LocalDate.fromDateFields(periodStart).toDate();
        // Counts whole days from the stage start to the given date and adds 1, so the start day
        // itself is day 1. Example: stage starts 6 March and the date is 8 March, giving 2 + 1 =
        // 3. Dates before the start give 0 or less, and the stage length is not checked, so dates
        // past the stage keep counting up.
        return Days.daysBetween(new DateTime(startOfPeriod), date.toDateTime(new LocalTime(0, 0, 0))).getDays()+1;
    }
    /**
     * 根据指定日期，判断其属于哪个周期。
     *
     * @param date 指定日期
     * @return 指定日期所在的周期索引
     */
    public int getPeriodByDate(LocalDate date) {
        // Tests the whole cycle window first, then each stage in order, and the first stage whose
        // range holds the date wins. Ranges end exclusively, so a boundary day belongs to the
        // later stage: start 1 March with zhunBei 5 puts 5 March in stage 1 and 6 March in stage
        // 2. A stage of length 0 never matches.
        if(isDateBetweenDates(getStartDay(), getCycleDay(),date)){
            if(isDateBetweenDates(getZhunBeiDate(), getZhunBei(),date)){
                return 1;
            }else if(isDateBetweenDates(getJiangTiaoDate(), getJiangTiao(),date)){
                return 2;
            }else if(isDateBetweenDates(getChuPaiLuanDate(), getChuPaiLuan(),date)){
                return 3;
            }else if(isDateBetweenDates(getHCGDate(), getHCG(),date)){
                return 4;
            }else if(isDateBetweenDates(getQuLuanQuJingDate(), getQuLuanQuJing(),date)){
                return 5;
            }else if(isDateBetweenDates(getTiWaiShouJingDate(), getTiWaiShouJing(),date)){
                return 6;
            }else if(isDateBetweenDates(getYiZhiDate(), getYiZhi(),date)){
                return 7;
            }else if(isDateBetweenDates(getYanYunBaoTaiDate(), getYanYunBaoTai(),date)){
                return 8;
            }
        }
        // Returned when the date lies outside the cycle window, or inside it but in no stage, for
        // example when the stage dates are null.
        return 0;
    }
    /**
     * 判断指定日期是否位于起始日期和结束日期之间。
     *
     * @param startDate 起始日期
     * @param lengthDays 日期长度天数
     * @param checkDate 需要检查的日期
     * @return 如果checkDate位于startDate和endDate之间则返回true，否则返回false
     */
    public boolean isDateBetweenDates(Date startDate, int lengthDays,LocalDate checkDate) {
        // A null start date counts as no match instead of reaching the date conversion, which lets
        // getPeriodByDate run on records whose stage dates were never derived.
        if (startDate != null) {
            LocalDate localStartDate = dateToLocalDate(startDate);
            LocalDate localEndDate = localStartDate.plusDays(lengthDays); // 结束日期为开始日期加上周期天数，不包含在内
            // Example: start 1 March with length 3 accepts 1, 2 and 3 March and rejects 4 March; a
            // length of 0 or less accepts nothing.
            return localStartDate.compareTo(checkDate) <= 0 && localEndDate.compareTo(checkDate) > 0;
        }
        return false;
    }

    public Date getBabyBirthDay() {
        return babyBirthDay;
    }

    public String getBabyCycleId() {
        return babyCycleId;
    }

    public Date getBirthDay() {
        return birthDay;
    }

    public int getChuPaiLuan() {
        return chuPaiLuan;
    }

    public Date getChuPaiLuanDate() {
        return chuPaiLuanDate;
    }

    public int getConstellation() {
        return constellation;
    }

    public int getCycleDay() {
        return cycleDay;
    }

    public int getHCG() {
        return HCG;
    }

    public Date getHCGDate() {
        return HCGDate;
    }

    public int getJiangTiao() {
        return jiangTiao;
    }

    public Date getJiangTiaoDate() {
        return jiangTiaoDate;
    }

    public int getMonsCycle() {
        return monsCycle;
    }

    public int getPeiTaiNum() {
        return peiTaiNum;
    }

    public Date getPregnantDay() {
        return pregnantDay;
    }

    public int getQuLuanQuJing() {
        return quLuanQuJing;
    }

    public Date getQuLuanQuJingDate() {
        return quLuanQuJingDate;
    }

    public int getRespectCycle() {
        return respectCycle;
    }

    public int getSex() {
        return sex;
    }

    public Date getStartDay() {
        return startDay;
    }

    public int getTiWaiShouJing() {
        return tiWaiShouJing;
    }

    public Date getTiWaiShouJingDate() {
        return tiWaiShouJingDate;
    }

    public int getYanYunBaoTai() {
        return yanYunBaoTai;
    }

    public Date getYanYunBaoTaiDate() {
        return yanYunBaoTaiDate;
    }

    public int getYiZhi() {
        return yiZhi;
    }

    public Date getYiZhiDate() {
        return yiZhiDate;
    }

    public int getZhunBei() {
        return zhunBei;
    }

    public Date getZhunBeiDate() {
        return zhunBeiDate;
    }

    public boolean isRespectConstellation() {
        return isRespectConstellation;
    }

    public void setBabyBirthDay(Date babyBirthDay) {
        this.babyBirthDay = babyBirthDay;
    }

    public void setBabyCycleId(String babyCycleId) {
        this.babyCycleId = babyCycleId;
    }

    public void setBirthDay(Date birthDay) {
        this.birthDay = birthDay;
    }

    public void setChuPaiLuan(int chuPaiLuan) {
        this.chuPaiLuan = chuPaiLuan;
    }

    public void setChuPaiLuanDate(Date chuPaiLuanDate) {
        this.chuPaiLuanDate = chuPaiLuanDate;
    }

    public void setConstellation(int constellation) {
        this.constellation = constellation;
    }

    public void setCycleDay(int cycleDay) {
        this.cycleDay = cycleDay;
    }

    public void setHCG(int HCG) {
        this.HCG = HCG;
    }

    public void setHCGDate(Date HCGDate) {
        this.HCGDate = HCGDate;
    }

    public void setJiangTiao(int jiangTiao) {
        this.jiangTiao = jiangTiao;
    }

    public void setJiangTiaoDate(Date jiangTiaoDate) {
        this.jiangTiaoDate = jiangTiaoDate;
    }

    public void setMonsCycle(int monsCycle) {
        this.monsCycle = monsCycle;
    }

    public void setPeiTaiNum(int peiTaiNum) {
        this.peiTaiNum = peiTaiNum;
    }

    public void setPregnantDay(Date pregnantDay) {
        this.pregnantDay = pregnantDay;
    }

    public void setQuLuanQuJing(int quLuanQuJing) {
        this.quLuanQuJing = quLuanQuJing;
    }

    public void setQuLuanQuJingDate(Date quLuanQuJingDate) {
        this.quLuanQuJingDate = quLuanQuJingDate;
    }

    public void setRespectConstellation(boolean respectConstellation) {
        isRespectConstellation = respectConstellation;
    }

    public void setRespectCycle(int respectCycle) {
        this.respectCycle = respectCycle;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setStartDay(Date startDay) {
        this.startDay = startDay;
    }

    public void setTiWaiShouJing(int tiWaiShouJing) {
        this.tiWaiShouJing = tiWaiShouJing;
    }

    public void setTiWaiShouJingDate(Date tiWaiShouJingDate) {
        this.tiWaiShouJingDate = tiWaiShouJingDate;
    }

    public void setYanYunBaoTai(int yanYunBaoTai) {
        this.yanYunBaoTai = yanYunBaoTai;
    }

    public void setYanYunBaoTaiDate(Date yanYunBaoTaiDate) {
        this.yanYunBaoTaiDate = yanYunBaoTaiDate;
    }

    public void setYiZhi(int yiZhi) {
        this.yiZhi = yiZhi;
    }

    public void setYiZhiDate(Date yiZhiDate) {
        this.yiZhiDate = yiZhiDate;
    }

    public void setZhunBei(int zhunBei) {
        this.zhunBei = zhunBei;
    }

    public void setZhunBeiDate(Date zhunBeiDate) {
        this.zhunBeiDate = zhunBeiDate;
    }

}
