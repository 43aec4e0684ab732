/*
 * Derives vendor, firmware and model from either an OpenFlow description body or an SNMP sysDescr
 * string; the values do not change after construction. The OpenFlow path checks the per-vendor
 * regexes in vendorMap against the manufacturer and hardware descriptions and passes the software
 * and hardware descriptions through as they are. The SNMP path parses one HP or ProCurve sysDescr
 * layout and otherwise returns UNKNOWN with firmware and model both set to "unknown".
 */
package com.hp.mvisor.misc.dm;

import com.hp.mvisor.common.dm.DeviceVendor;
import com.hp.of.lib.mp.MBodyDesc;

import java.util.EnumMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Encapsulates parsing of device info from
 * MBodyDesc (OpenFlow) and sysDescr (SNMP). 
 *
 */
public class SystemDescription {
    private DeviceVendor vendor;
    private String firmware;
    private String model;

    /**
     * The pattern is case-sensitive; for example "HP J1234A Switch X100, revision A.1, ROM B.2"
     * gives model X100 and firmware A.1.
     */
    private final static Pattern hpsysdescr =
            Pattern.compile("^(HP|ProCurve)\\s+([Jj0-9]\\S+)\\s+" +
                                                   "(\\S+)\\s+(\\S+?),\\s+revision\\s+(\\S+?),.*");
    
    /**
     * Only HP and NICIRA have entries; findPattern matches pattern i against description i, so a
     * one-pattern array checks only the manufacturer description.
     */
    private final static EnumMap<DeviceVendor, Pattern[]> vendorMap = 
            new EnumMap<>(DeviceVendor.class);
    
    static {
        // find() with CASE_INSENSITIVE lets "hp" anywhere in the text match, in any case.
        vendorMap.put(DeviceVendor.HP, new Pattern[] {Pattern.compile("HP", Pattern.CASE_INSENSITIVE) });
        vendorMap.put(DeviceVendor.NICIRA, new Pattern[] {Pattern.compile("Nicira", Pattern.CASE_INSENSITIVE) });
    }
 
    /**
     * Tries to find vendor.
     * @param desc
     * @return new instance
     */
    public static SystemDescription parse(MBodyDesc desc) {
        DeviceVendor dvend = DeviceVendor.UNKNOWN;
        
        // Vendors are tried in DeviceVendor declaration order and the first match wins; a vendor
        // with no map entry is skipped, and UNKNOWN remains if nothing matches.
        for (DeviceVendor v : DeviceVendor.values()) {
            if (v != DeviceVendor.UNKNOWN) {
                Pattern[] parr = vendorMap.get(v);
                if (parr != null) {
                    String[] descArr = new String[] {desc.getMfrDesc(), desc.getHwDesc()};
                
                    if (findPattern(parr, descArr)) {
                        dvend = v;
                        break;
                    }
                }
            }
        }
        
        return new SystemDescription(dvend, desc.getSwDesc(), desc.getHwDesc());
    }

    /**
     * 
     * @param snmpDescr
     * @return new instance
     */
    public static SystemDescription parse(String snmpDescr) {
        // Pattern groups: 1 manufacturer, 2 product number, 3 model when group 4 is "Switch",
        // 4 model, 5 firmware revision.
        // matches() needs the whole string to fit the pattern, not just a prefix.
        Matcher m = hpsysdescr.matcher(snmpDescr);
        DeviceVendor dvend = DeviceVendor.UNKNOWN;
        
        if (m.matches()) {
            String mfr = m.group(1);
            // Group 1 can only be HP or ProCurve by the pattern, so every matching string is
            // attributed to HP.
            if (mfr.toUpperCase(Locale.ENGLISH).startsWith("HP") ||
                    mfr.toUpperCase(Locale.ENGLISH).startsWith("PROCURVE")) {
                dvend = DeviceVendor.HP;
            }
            String jn = m.group(2);
            String modelBeforeSwitch = m.group(3);
            String model = m.group(4);
            String fwver = m.group(5);
            
            // For "HP J1 X100 Switch, revision ..." the model becomes X100; for "HP J1 Stack
            // Switch, ..." it first becomes Stack and then the product number J1.
            if (model.equalsIgnoreCase("Switch")) {
                model = modelBeforeSwitch;
            }
            if (model.equalsIgnoreCase("Stack")) {
                model = jn;
            }
    
            return new SystemDescription(dvend, fwver, model);
        }
        
        return new SystemDescription(dvend, "unknown", "unknown");
    }

    private SystemDescription(DeviceVendor dvend, String swDesc, String hwDesc) {
        vendor = dvend;
        firmware = swDesc;
        model = hwDesc;
    }
    
    /**
     * found is reassigned on each pass, so the result is that of the last pattern tried; descArr
     * must be at least as long as parr.
     */
    private static boolean findPattern(Pattern[] parr, String[] descArr) {
        boolean found = false;
        
        for (int i = 0; i < parr.length; i++) {
            Matcher m = parr[i].matcher(descArr[i]);
            found = m.find();
        }

        return found;
    }

    public DeviceVendor vendor() {
        return vendor;
    }

    public String firmware() {
        return firmware;
    }
    
    public String model() {
        return model;
    }
}
