/*
 * Holds one plan row as a serializable object whose fields map one-to-one to the PLAN columns that
 * PlanDao reads and writes. Beyond the accessors, getEndTimestamp combines the "HH:mm" time in
 * timing with the weekday list in rate, which parseDateWeeks splits. It returns the latest
 * upcoming reminder slot and pushes slots that have already passed forward by cycle_time weeks.
 */
package cn.fenvonor.yangsheng.db;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Plan implements Serializable{

	private static final long serialVersionUID = 0x20000060L;

	public Plan() {
		super();
	}

	/**
	 * Parameter order follows column indexes 0 to 17, which PlanDao.readEntity relies on when it
	 * builds a Plan from a cursor row.
	 */
	public Plan(Long id, int planId, String guid, int healthId, long startTime,
			String timing, int cycleTime, String rate, long endTime,
			int isRemind, int status, long insertTime, long finishTimes,
			double finishRate, long lastFinishTime, String name,
			String healthImg, long finishday) {
		super();
		this.id = id;
		this.plan_id = planId;
		this.guid = guid;
		this.health_id = healthId;
		this.start_time = startTime;
		this.timing = timing;
		this.cycle_time = cycleTime;
		this.rate = rate;
		this.end_time = endTime;
		this.is_remind = isRemind;
		this.status = status;
		this.insert_time = insertTime;
		this.finish_times = finishTimes;
		this.finish_rate = finishRate;
		this.last_finish_time = lastFinishTime;
		this.name = name;
		this.health_img = healthImg;
		this.finishday = finishday;
	}

	/** Auto-incremented primary key. */
    private Long id;
	private int plan_id;
	private String guid;
	private int health_id;
	private long start_time;
	/**
	 * Read by getEndTimestamp with the pattern "HH:mm"; any other form leaves the current clock
	 * time in place.
	 */
	private String timing;
	private int cycle_time;
	/**
	 * Comma-separated weekday numbers, where 0 is Sunday and 1 is Monday, because getEndTimestamp
	 * adds 1 to map them onto Calendar constants.
	 */
	private String rate;
	private long end_time;
	private int is_remind;
	private int status;
	private long insert_time;
	private long finish_times;
	private double finish_rate;
	private long last_finish_time;
	private String name;
	private String health_img;
	private long finishday;
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public int getPlan_id() {
		return plan_id;
	}
	public void setPlan_id(int plan_id) {
		this.plan_id = plan_id;
	}
	public String getGuid() {
		return guid;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public int getHealth_id() {
		return health_id;
	}
	public void setHealth_id(int health_id) {
		this.health_id = health_id;
	}
	public long getStart_time() {
		return start_time;
	}
	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}
	public String getTiming() {
		return timing;
	}
	public void setTiming(String timing) {
		this.timing = timing;
	}
	public int getCycle_time() {
		return cycle_time;
	}
	public void setCycle_time(int cycle_time) {
		this.cycle_time = cycle_time;
	}
	public String getRate() {
		return rate;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
	public long getEnd_time() {
		return end_time;
	}
	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}
	public int getIs_remind() {
		return is_remind;
	}
	public void setIs_remind(int is_remind) {
		this.is_remind = is_remind;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public long getInsert_time() {
		return insert_time;
	}
	public void setInsert_time(long insert_time) {
		this.insert_time = insert_time;
	}
	public long getFinish_times() {
		return finish_times;
	}
	public void setFinish_times(long finish_times) {
		this.finish_times = finish_times;
	}
	public double getFinish_rate() {
		return finish_rate;
	}
	public void setFinish_rate(double finish_rate) {
		this.finish_rate = finish_rate;
	}
	public long getLast_finish_time() {
		return last_finish_time;
	}
	public void setLast_finish_time(long last_finish_time) {
		this.last_finish_time = last_finish_time;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getHealth_img() {
		return health_img;
	}
	public void setHealth_img(String health_img) {
		this.health_img = health_img;
	}
	public long getFinishday() {
		return finishday;
	}
	public void setFinishday(long finishday) {
		this.finishday = finishday;
	}
	
	/**
	 * 获取任务结束的时间戳
	 * <p>
	 * 已经废弃
	 */
	@Deprecated
	public long getEndTimestamp() {
		// 生成提醒时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		Calendar calendar = Calendar.getInstance();
		long currentTime = System.currentTimeMillis();
		long max = 0;// 各提醒日中最晚的时间戳
		try {
			// 时分
			sdf.applyPattern("HH:mm");
			// Only the hour and minute are copied from the parsed Date; seconds and milliseconds
			// are zeroed so slots fall exactly on the minute.
			Date date = sdf.parse(this.getTiming());
			calendar.set(Calendar.HOUR_OF_DAY,date.getHours());
			calendar.set(Calendar.MINUTE, date.getMinutes());
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
		} catch (ParseException e) {
			// On a parse failure the calendar keeps the current time of day, including seconds,
			// and the weekday loop below still runs with it.
			e.printStackTrace();
		}
		
		// This is null when rate is null or an entry is not a number. No weekday is then checked,
		// and 0 is returned.
		long[] weekdays = parseDateWeeks(this.getRate());
		if(weekdays != null){
			for(long weekday : weekdays){
				// Adds 1 because Calendar numbers Sunday as 1, so a rate entry of 3 becomes 4,
				// Wednesday. The date moves to that weekday within the calendar's current week.
				calendar.set(Calendar.DAY_OF_WEEK, (int)weekday+1);
				long time = calendar.getTimeInMillis();
				if(time - currentTime <= 0){// 已过去的时间顺延重复周数
					// The 7L forces long arithmetic: with cycle_time 4 the product is
					// 2,419,200,000 ms, past the int range. With cycle_time 2, a past slot moves
					// ahead 1,209,600,000 ms, two weeks.
					time += 7L * 24 * 60 * 60 * 1000 * this.getCycle_time();
				}
				// 与最大值比较
				if(0 != max)time = Math.max(time, max);
				// max keeps the latest slot seen. For rate "1,3" on a Thursday with cycle_time 1,
				// both slots have passed, so Monday and Wednesday of next week are compared and
				// Wednesday wins.
				max = time;
			}
		}
		return max;
	}
	/**
	 * 解析计划的星期
	 * @param weekStr 如"1,3"（周一，周三）
	 * @return 转换为long类型的数组
	 */
	private static long[] parseDateWeeks(String weekStr) {
		long[] weeks = null;
		try {
			// Entries must be bare digits. "1, 3" fails on the space, and an empty string splits
			// into one empty entry; both reach the catch and yield null rather than a partly
			// filled array.
			String[] weekTexts = weekStr.split(",");
			weeks = new long[weekTexts.length];
			int index = 0;
			for (String weekText : weekTexts) {
				weeks[index++] = Long.valueOf(weekText);
			}
		} catch (Exception e) {
			e.printStackTrace();
			weeks = null;
		}
		return weeks;
	}
}
