/*
 * Holds one capture-session schedule: a start and stop time, and optionally a daily or weekly
 * recurrence with an end-by date. Values reach an instance either through the Builder, which
 * copies mutable inputs, or through Codec.objectify, which parses the JSON text held in rawConfig.
 * Codec.jsonify writes the same nested JSON shape back and rejects daily triggers with no option
 * chosen. Codec.createJsonString instead builds a flat summary with a readable "schedule"
 * sentence. rawConfig must be set on a trigger before objectify is called on it.
 */
package com.hp.mvisor.misc.config;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.hp.api.Id;
import com.hp.mvisor.common.config.InvalidMonitorConfigException;
import com.hp.mvisor.common.config.MonitorTrigger;
import com.hp.mvisor.misc.MvisorLog;
import com.hp.sdn.AbstractModel;
import com.hp.util.StringUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.slf4j.Logger;

public class DefaultMonitorTrigger extends AbstractModel<DefaultMonitorTrigger, Long> 
	implements MonitorTrigger {

	private static final Logger log = MvisorLog.MONITOR.getLogger();
	private static final long serialVersionUID = 1L;
	
	final static String IND = "  ";
	final static String EOLI = StringUtils.EOL + IND;
	final static int IND_SIZE = IND.length();
	
	/**
	 * JSON keys shared by objectify and jsonify; the end time travels under "stoptime" while the
	 * field is endTime.
	 */
	private static final String MONITOR_TRIGGER="capturesessiontrigger";
	private static final String START_TIME="starttime";
	private static final String END_TIME="stoptime";
	private static final String RECURRENCE="recurrence";
	private static final String RECURRENCE_POLICY="recurrencepolicy";
	private static final String RECUR_EVERY="recurevery";
	private static final String DAYS_OF_WEEK="daysofweek";
	private static final String END_BY="endby";
	private static final String EVERY_WEEKDAY="everyweekday";
	private static final String EVERY_WEEKEND="everyweekend";
	
	private Date startTime;
	private Date endTime;
	
	/**
	 * When false, the codec reads and writes only the start and stop times and ignores every field
	 * below.
	 */
	private boolean recurrence;
	private RecurrencePolicy recurrencePolicy;
	/**
	 * Interval in days for the DAILY policy; jsonify only accepts values above zero.
	 */
	private int recurEvery;
	
	private boolean everyWeekday;
	private boolean everyWeekend;
	/**
	 * Day numbers 1 to 7, which createJsonString renders as Sun through Sat.
	 */
	private Integer[] daysOfWeek;
	private Date endBy;
	/**
	 * JSON text that objectify parses; the Builder never sets it, so it must be assigned through
	 * rawConfig(String).
	 */
	private String rawConfig;
	private DefaultMonitorConfig monitorConfig;
	
	/**
	 * Each Date getter returns a fresh copy and daysOfWeek() returns a cloned array, so callers
	 * can't alter stored state; each dereferences its field, so it needs that field to have been
	 * set.
	 */
	public Date startTime() {
		return new Date(startTime.getTime());
	}
	
	public Date endTime() {
		return new Date(endTime.getTime());
	}
	
	public boolean recurrence() {
		return recurrence;
	}
	
	public RecurrencePolicy recurrencePolicy() {
		return recurrencePolicy;
	}
	
	public int recurEvery() {
		return recurEvery;
	}
	
	public boolean everyWeekday() {
		return everyWeekday;
	}
	
	public boolean everyWeekend() {
		return everyWeekend;
	}
	
	public Integer[] daysOfWeek() {
		return daysOfWeek.clone();
	}
	
	public Date endBy() {
		return new Date(endBy.getTime());
	}
	
	public String rawConfig() {
		return rawConfig;
	}
	
	public void rawConfig(String rawConfig) {
		this.rawConfig = rawConfig;
	}
	
	public DefaultMonitorConfig monitorConfig() {
		return monitorConfig;
	}
	public void monitorConfig(DefaultMonitorConfig monitorConfig) {
		this.monitorConfig = monitorConfig;
	}
	
	/**
	 * Each setter copies Dates and clones the array on entry, so later changes to the caller's
	 * objects don't reach the built trigger; fields that are never set keep Java defaults (false,
	 * 0, null).
	 */
	public static class Builder {
		
		private Date startTime;
		private Date endTime;
		private boolean recurrence;
		private RecurrencePolicy recurrencePolicy;
		private int recurEvery;
		private boolean everyWeekday;
		private boolean everyWeekend;
		private Integer[] daysOfWeek;
		private Date endBy;
		private DefaultMonitorConfig monitorConfig;
		
		public Builder startTime(Date startTime) {
			this.startTime = new Date(startTime.getTime());
			return this;
		}
		
		public Builder endTime(Date endTime) {
			this.endTime = new Date(endTime.getTime());
			return this;
		}
		
		public Builder recurrence(boolean recurrence) {
			this.recurrence = recurrence;
			return this;
		}
		
		public Builder recurrencePolicy(RecurrencePolicy recurrencepolicy) {
			this.recurrencePolicy = recurrencepolicy;
			return this;
		}
		
		public Builder recurEvery(int recurEvery) {
			this.recurEvery = recurEvery;
			return this;
		}
		
		public Builder everyWeekday(boolean everyWeekday) {
			this.everyWeekday = everyWeekday;
			return this;
		}
		
		public Builder everyWeekend(boolean everyWeekend) {
			this.everyWeekend = everyWeekend;
			return this;
		}
		
		public Builder daysOfWeek(Integer[] daysOfWeek) {
			this.daysOfWeek = daysOfWeek.clone();
			return this;
		}
		
		public Builder endBy(Date endBy) {
			this.endBy = new Date(endBy.getTime());
			return this;
		}
		
		public Builder monitorConfig(DefaultMonitorConfig monitorConfig) {
			this.monitorConfig = monitorConfig;
			return this;
		}
		
		public DefaultMonitorTrigger build() {
			return new DefaultMonitorTrigger(this);
		}
		
	}
	
	public DefaultMonitorTrigger() {}
	
	public DefaultMonitorTrigger(Id<DefaultMonitorTrigger, Long> id) {
		super(id);
	}

	/**
	 * Builder values are already copies, so they are assigned directly; rawConfig is left unset
	 * here.
	 */
	private DefaultMonitorTrigger(Builder builder) {
		
		this.startTime = builder.startTime;
		this.endTime = builder.endTime;
		this.recurrence = builder.recurrence;
		this.recurrencePolicy = builder.recurrencePolicy;
		this.recurEvery = builder.recurEvery;
		this.everyWeekday = builder.everyWeekday;
		this.everyWeekend = builder.everyWeekend;
		this.daysOfWeek = builder.daysOfWeek;
		this.endBy = builder.endBy;
		this.monitorConfig = builder.monitorConfig;
	}
	
	static public class Codec {
	
	/**
	 * Returns a new trigger, not the one passed in; it carries over monitorConfig but not
	 * rawConfig, and a date that doesn't match the pattern raises ParseException.
	 */
	public static DefaultMonitorTrigger objectify(DefaultMonitorTrigger trigger) throws JsonProcessingException, IOException, ParseException {
		
		Builder triggerBuilder = new Builder();
		triggerBuilder.monitorConfig(trigger.monitorConfig());
		
		ObjectMapper mapper = new ObjectMapper();
		JsonNode node = mapper.readTree(trigger.rawConfig()).get(MONITOR_TRIGGER);
		// The pattern has no zone field, so times are read in the JVM's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
		
		log.debug("START_TIME {} and END_TIME {}", node.get(START_TIME).asText(), node.get(END_TIME).asText());
		
		triggerBuilder.startTime(sdf.parse(node.get(START_TIME).asText()));
		triggerBuilder.endTime(sdf.parse(node.get(END_TIME).asText()));
		boolean recurrence = node.get(RECURRENCE).asBoolean();
	
		// A one-off trigger returns with only its times set, so callers must check recurrence()
		// before calling endBy().
		if(!recurrence) {
		
			triggerBuilder.recurrence(false);
			return triggerBuilder.build();
			
		} else {
			
			triggerBuilder.recurrence(true);
			String recurrencepolicy = node.get(RECURRENCE_POLICY).asText();
			
			// endBy is read for every recurring trigger, whatever its policy.
			triggerBuilder.endBy(sdf.parse(node.get(END_BY).asText()));
			
			// Policy names match without regard to case; any other value leaves recurrencePolicy
			// null and returns a trigger with only its times and endBy.
			if(recurrencepolicy.equalsIgnoreCase(RecurrencePolicy.DAILY.name())) {
			
				triggerBuilder.recurrencePolicy(RecurrencePolicy.DAILY);
				
				// Key presence, not value, picks the option: if "everyweekday" is present even as
				// false, the weekend and recurevery keys are not read, which fits jsonify writing
				// only one of them.
				if(node.hasNonNull(EVERY_WEEKDAY)) {
					triggerBuilder.everyWeekday(node.get(EVERY_WEEKDAY).asBoolean());
				} else if(node.hasNonNull(EVERY_WEEKEND)) {
					triggerBuilder.everyWeekend(node.get(EVERY_WEEKEND).asBoolean());
				} else if(node.hasNonNull(RECUR_EVERY)) {
					triggerBuilder.recurEvery(node.get(RECUR_EVERY).asInt());
				}
				
			} else if(recurrencepolicy.equalsIgnoreCase(RecurrencePolicy.WEEKLY.name())) {
				
				triggerBuilder.recurrencePolicy(RecurrencePolicy.WEEKLY);
				// For the text "2, 4" the split gives "2" and " 4", trimmed to 2 and 4; a
				// non-numeric entry throws NumberFormatException.
				String[] daysArray = node.get(DAYS_OF_WEEK).asText().split(",");
				
				Integer[] daysofweek = new Integer[daysArray.length];
				
				for(int i=0; i < daysArray.length; i++) {
					daysofweek[i] = Integer.parseInt(daysArray[i].trim());
				}
				
				triggerBuilder.daysOfWeek(daysofweek);
			} 
			
			return triggerBuilder.build();
		}
	}
	
			/**
			 * Produces {"capturesessiontrigger":{...}}, the shape objectify reads, with the same
			 * millisecond date pattern, so the two round-trip.
			 */
			public static String jsonify(DefaultMonitorTrigger trigger) throws InvalidMonitorConfigException {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
				ObjectMapper mapper = new ObjectMapper();
				ObjectNode parentNode = mapper.createObjectNode();
				ObjectNode node = mapper.createObjectNode();
				parentNode.put(MONITOR_TRIGGER, node);
				node.put(START_TIME, sdf.format(trigger.startTime()));
				node.put(END_TIME, sdf.format(trigger.endTime()));
				node.put(RECURRENCE, trigger.recurrence());
				//If there is a recurrence 
				if(trigger.recurrence()) {
					// Written as the upper-case enum name; objectify accepts any case.
					node.put(RECURRENCE_POLICY, trigger.recurrencePolicy().name());
					
					switch(trigger.recurrencePolicy()) {
					//Weekdays or weekends selection is available in daily policy
					case DAILY:
						// Only the first true option is written, checked in the order weekday,
						// weekend, recurEvery; a DAILY trigger with none of them and a recurEvery
						// of 0 or less is rejected.
						if(trigger.everyWeekday()) {
							node.put(EVERY_WEEKDAY, trigger.everyWeekday());
						} else if(trigger.everyWeekend()) {
							node.put(EVERY_WEEKEND, trigger.everyWeekend());
						} else if(trigger.recurEvery() > 0){
							node.put(RECUR_EVERY, trigger.recurEvery());
						} else {
							throw new InvalidMonitorConfigException("Invalid trigger for daily policy");
						}
						break;
					// For days [2, 4], Arrays.toString gives "[2, 4]" and stripping the brackets
					// stores "2, 4", which objectify splits and trims back.
					case WEEKLY:
						//Days of week selection is mandatory in weekly policy
						node.put(DAYS_OF_WEEK,Arrays.toString(trigger.daysOfWeek()).replace("[", "").replace("]", ""));
						break;
					default: throw new InvalidMonitorConfigException("Invalid trigger policy");
					}
				
					//End by date duration should always be present
					node.put(END_BY, sdf.format(trigger.endBy()));
				}
				
				return parentNode.toString();
			}
			
			/**
			 * Builds a flat object for display with no wrapper key and no recurrence key, and uses
			 * dates without milliseconds, so objectify can't read its output; the "schedule" text
			 * sums up the recurrence.
			 */
			public static ObjectNode createJsonString(DefaultMonitorTrigger trigger) {
				ObjectMapper mapper = new ObjectMapper();
				ObjectNode node = mapper.createObjectNode();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				node.put(START_TIME, sdf.format(trigger.startTime()));
				node.put(END_TIME, sdf.format(trigger.endTime()));
				//If there is a recurrence 
				if(trigger.recurrence()) {
					node.put(RECURRENCE_POLICY, trigger.recurrencePolicy().name());
					
					// There is no default branch: any other policy adds no schedule but still gets
					// endBy.
					switch(trigger.recurrencePolicy()) {
					//Weekdays or weekends selection is available in daily policy
					case DAILY:
						if(trigger.everyWeekday()) {
							node.put("schedule", "Every weekday (Monday to Friday)");
						} else if(trigger.everyWeekend()) {
							node.put("schedule", "Every weekend (Saturday and Sunday)");
						} else if(trigger.recurEvery() > 0){
							// With recurEvery 3 this reads "Everyday and repeat every 3 day(s)";
							// if no option is set, no schedule key is added.
							node.put("schedule", "Everyday and repeat every " + trigger.recurEvery() +" day(s)");
						}
						break;
					case WEEKLY:
						//Days of week selection is mandatory in weekly policy
						String day ="";
						// Maps 1 to 7 onto Sun to Sat and puts ", " before every name after the
						// first; numbers outside that range are skipped. For example, days [2, 4]
						// give "Every week on Mon, Wed".
						for (int i = 0; i < trigger.daysOfWeek().length; i++) {
							switch (trigger.daysOfWeek()[i]) {
							case 1:
								if(!day.equals(""))
								{
									day=day + ", ";
								}
								day=day +"Sun";
								break;
							case 2:
								if(!day.equals(""))
								{
									day=day + ", ";
								}
								day=day +"Mon";
								break;
							case 3:
								if(!day.equals(""))
								{
									day=day + ", ";
								}
								day=day +"Tue";
								break;
							case 4:
								if(!day.equals(""))
								{
									day=day + ", ";
								}
								day=day +"Wed";
								break;
							case 5:
								if(!day.equals(""))
								{
									day=day + ", ";
								}
								day=day +"Thu";
								break;
							case 6:
								if(!day.equals(""))
								{
									day=day + ", ";
								}
								day=day +"Fri";
								break;
							case 7:
								if(!day.equals(""))
								{
									day=day + ", ";
								}
								day=day +"Sat";
								break;
							}
						
						}
						node.put("schedule", "Every week on "+day);
						break;
					
					}
				
					//End by date duration should always be present
					node.put(END_BY, sdf.format(trigger.endBy()));
				}else {
					// A one-off trigger gets "Once" and no endBy key.
					node.put("schedule", "Once");
				}
				return node;
			}

		}
}
