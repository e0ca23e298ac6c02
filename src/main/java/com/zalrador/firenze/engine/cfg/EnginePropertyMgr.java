package com.zalrador.firenze.engine.cfg;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.config.PropertyManager;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.engine.EngineMain;
import com.zalrador.firenze.engine.IEngineConstants;

import java.io.File;

/**
 * Holds the engine properties read from &lt;engine home&gt;/config/engine_properties.xml. The
 * store is the one FirenzeConfig serves, so both ways of reading a property see the same value.
 */
public class EnginePropertyMgr {

    private static PropertyManager propMgr = null;

    private EnginePropertyMgr() {
    }

    /**
     * Loads engine_properties.xml. Called first by EngineMain, before the engine logger exists.
     */
    public static synchronized void init() throws ConfigException {
        if (propMgr != null) {
            return;
        }
        File configFile = new File(new File(EngineMain.getEngineHome(), IEngineConstants.ENGINE_CONFIG_DIR),
                IEngineConstants.ENGINE_CONFIG_FILE_NAME);
        System.setProperty(FirenzeConfig.CONFIG_FILE_PROP, configFile.getAbsolutePath());
        // The file is parsed before the engine logger picks the parser, so the same parser is chosen here.
        if (System.getProperty("javax.xml.parsers.SAXParserFactory") == null) {
            System.setProperty("javax.xml.parsers.SAXParserFactory", IEngineConstants.DEFAULT_SAX_PARSER_FACTORY_IMPL);
        }
        propMgr = FirenzeConfig.getPropMan();
    }

    public static synchronized PropertyManager getPropMgr() {
        if (propMgr == null) {
            try {
                init();
            } catch (ConfigException e) {
                StaticLogger.logError("Unable to load the engine properties.", e);
                propMgr = new PropertyManager();
            }
        }
        return propMgr;
    }

    public static void saveConfig() throws ConfigException {
        FirenzeConfig.saveProperties();
    }

    /**
     * Returns the action cool off length in milliseconds, from the ActionCoolOffSeconds property.
     */
    public static long getCoolOffLength() {
        int seconds = IEngineConstants.DEFAULT_ACTION_COOL_OFF_SECONDS;
        try {
            seconds = getPropMgr().getIntegerProp("ActionCoolOffSeconds",
                    new Integer(IEngineConstants.DEFAULT_ACTION_COOL_OFF_SECONDS)).intValue();
        } catch (ConfigException e) {
            StaticLogger.logError("Using default value for action cool off seconds", e);
        }
        if (seconds < IEngineConstants.MIN_ACTION_COOL_OFF_SECONDS || seconds > IEngineConstants.MAX_ACTION_COOL_OFF_SECONDS) {
            seconds = IEngineConstants.DEFAULT_ACTION_COOL_OFF_SECONDS;
        }
        return seconds * 1000L;
    }
}
