package lotus.priv.CORBA.iiop;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import org.omg.CORBA.SystemException;

/**
 *  <b>ClientStyleProperties</b>
 *      <pre>
 *
 *      ClientStyleProperties holds the client security properties and
 *      keeps their values and QOP combinations consistent.
 *
 *      To use ClientStyleProperties one constructs an instance and passes in
 *      the path of the properties url, plus any updated values.
 *      ClientStyleProperties will perform the following steps:
 *
 *      * Load the defaults for the security properties.
 *      * Updates them with a URL pointing a file of updated properties, if any.
 *      * Applies the given updates, if any.
 *      * Resets values that are out of range and QOP settings that
 *                cannot exist together.
 * </pre>
 */
public class ClientStyleProperties
        extends Properties {


    //----------------------------------------------------------------------------------
    // STATIC VARIABLES
    //----------------------------------------------------------------------------------

    private static final String SCCSID =
            "@(#) 1.3 src/javaorb/com/ibm/CORBA/iiop/ClientStyleProperties.java, javaorb, boss, m9828.12 5/21/98 13:57:01 [7/20/98 10:23:51]";


    //---------------------------------------------------------------------------------
    // INSTANCE VARIABLES
    //---------------------------------------------------------------------------------

    // Hashtable that holds the specifiers used to validate the property values
    // Key: property name (lotus.priv.CORBA.securityEnabled)
    // Value: specifier info (enum:yes,no:yes)

    protected Hashtable specifiers;

    //----------------------------------------------------------------------------------
    // CONSTRUCTOR
    //----------------------------------------------------------------------------------

    /**
     *      Constructs a complete set of security service properties from the
     *      persistent file, and the updated properties.

     * @param    psf_url url of .properties file
     * @param    updates an arbitrary set of updates overwritten onto persistent file.
     */
    public ClientStyleProperties(String psf_url, Properties updates) {

        specifiers = new Hashtable();

        specifiers.put(
                "lotus.priv.CORBA.securityEnabled", "enum:yes,no:no");
        specifiers.put(
                "lotus.priv.CORBA.loginSource", "enum:prompt,environment:prompt");
        specifiers.put(
                "lotus.priv.CORBA.loginTimeout", "int:0,600:60");
        specifiers.put(
                "lotus.priv.CORBA.DCEServerAssociationEnabled", "enum:no,yes:no");
        specifiers.put(
                "lotus.priv.CORBA.SSLTypeIServerAssociationEnabled", "enum:no,yes:yes");
        specifiers.put(
                "lotus.priv.CORBA.SSLTypeIIServerAssociationEnabled", "enum:no,yes:no");
        specifiers.put(
                "lotus.priv.CORBA.SSLV3SessionTimeout", "int:0,86400:86400");
        specifiers.put(
                "lotus.priv.CORBA.SSLCredentialsTimeout", "int:0,31536000:86400");
        specifiers.put(
                "lotus.priv.CORBA.SSLSingleSignOnPort", "int:0,32768:30003");
        specifiers.put(
                "lotus.priv.CORBA.standardPerformQOPModels",
                "enum:authenticity,integrity,confidentiality,advanced:authenticity");
        specifiers.put(
                "lotus.priv.CORBA.performClientAuthentication", "enum:yes,no:yes");
        specifiers.put(
                "lotus.priv.CORBA.performServerAuthentication", "enum:yes,no:yes");
        specifiers.put(
                "lotus.priv.CORBA.performMessageReplayDetection", "enum:no,yes:yes");
        specifiers.put(
                "lotus.priv.CORBA.performMessageOutOfSequenceDetection", "enum:no,yes:yes");
        specifiers.put(
                "lotus.priv.CORBA.performMessageIntegrity", "enum:no,yes:yes");
        specifiers.put(
                "lotus.priv.CORBA.performMessageConfidentiality", "enum:no,yes:no");

        Enumeration sp_enum = specifiers.keys();
        String key;
        String value;

        while( sp_enum.hasMoreElements() ) {

            key = (String)sp_enum.nextElement();
            value = (String)specifiers.get( key );
            put( key, value.substring( value.lastIndexOf(":") + 1 ) );

        }

        if (psf_url != null) loadPropertiesFile(psf_url);

        if (updates != null) loadUpdates(updates);

        fixValues();

        fixQOPProperties();
    }

    /**
     *  Construct without security properties.
     *  Hidden constructor.
     */
    private ClientStyleProperties(){}

    public boolean Type1SSLSecurityIsEnabled()
    {
        if (getProperty("lotus.priv.CORBA.SSLTypeIServerAssociationEnabled").equalsIgnoreCase("yes"))
            return true;
        return false;
    }

    /**
     *      Load properties from the property url.
     */
    protected void loadPropertiesFile( String psf_url )
            throws SystemException {

        if( psf_url == null ) return;

        try {

            InputStream is =
                    (new URL( psf_url )).openStream();
            try {
                load( is );
            } finally {
                is.close();
            }

        } catch( MalformedURLException mue ) {

            Utility.getMessage(
                    "ClientStyleProperties.MalFormedURLException",
                    new String[]{"ClientStyleProperties", psf_url } );

        } catch( IOException ioe ) {

            Utility.getMessage(
                    "ClientStyleProperties.IOException",
                    new String[]{"ClientStyleProperties", psf_url } );

        }
    }


    /**
     *      Validates the values in the table.
     */
    protected void fixValues() {

        // For each value in the table, validate.
        Enumeration e = keys();
        String key;
        String value;
        String specifier;

        while (e.hasMoreElements()) {

            key = (String) e.nextElement();
            value = getProperty( key );
            specifier = (String)specifiers.get(key);

            if( specifier != null ) {
                int firstColon = specifier.indexOf( ":" );
                int lastColon = specifier.lastIndexOf( ":" );
                String defaultValue = specifier.substring(lastColon+1);
                // Check left of first colon for type.
                if( specifier.startsWith("int:") ) {

                    // Get min, max.

                    int comma = specifier.indexOf(",");
                    long min = Long.parseLong( specifier.substring(firstColon+1, comma));
                    long max = Long.parseLong( specifier.substring( comma+1, lastColon));

                    // A value that is not a number counts as out of range.
                    boolean inRange;
                    try {
                        inRange = (Long.parseLong(value) >= min) &&
                                (Long.parseLong(value) <= max);
                    } catch( NumberFormatException nfe ) {
                        inRange = false;
                    }

                    if( !inRange ) {

                        // Set to default.
                        put( key, defaultValue );

                        Utility.getMessage(
                                "InvalidValue.useDefault",
                                new String[]{key,value,defaultValue});

                    }

                } else if( specifier.startsWith("enum:") ) {

                    StringTokenizer st = new StringTokenizer(
                            specifier.substring( firstColon+1, lastColon), ",");
                    boolean foundMatch = false;

                    while( st.hasMoreTokens() ) {
                        if( st.nextToken().equals(value) ) {
                            foundMatch = true;
                            break;
                        }
                    }

                    // If a match was not found, then use default value.
                    if( foundMatch == false ) {
                        put( key, defaultValue );

                        Utility.getMessage(
                                "InvalidValue.useDefault",
                                new String[]{key,value,defaultValue});

                    }
                }
            }
        }
    }

    /**
     *      Applies an arbitrary set of updates to the table.
     */
    protected void loadUpdates(Properties updates) {

        if (updates == null) return;

        String value;

        value = (String)updates.getProperty("lotus.priv.CORBA.EnableType1SSLSecurity");
        if (value != null)
            put("lotus.priv.CORBA.SSLTypeIServerAssociationEnabled", value);

        value = (String)updates.getProperty("lotus.priv.CORBA.EnableDCESecurity");
        if (value != null)
            put("lotus.priv.CORBA.DCEServerAssociationEnabled", value);
    }

    /**
     *      Applies the advanced rules to the security attributes.
     */
    protected void fixQOPProperties() {

        int qopModel = 0;
        int toGuiModel = 0;

        boolean sslType1 = false;
        boolean dce = false;

        // If the "advanced" model was selected we still have to
        // deal with the individual flags they set.

        if( getProperty("lotus.priv.CORBA.SSLTypeIServerAssociationEnabled").equalsIgnoreCase("yes") ) {
            sslType1 = true;
        }
        if( getProperty("lotus.priv.CORBA.DCEServerAssociationEnabled").equalsIgnoreCase("yes") ) {
            dce = true;
        }
        if( getProperty("lotus.priv.CORBA.standardPerformQOPModels").equalsIgnoreCase("authenticity") ) {
            qopModel = 0;
        } else if(getProperty("lotus.priv.CORBA.standardPerformQOPModels").equalsIgnoreCase("integrity") ) {
            qopModel = 1;
        } else if(getProperty("lotus.priv.CORBA.standardPerformQOPModels").equalsIgnoreCase("confidentiality")) {
            qopModel = 2;
        } else if(getProperty("lotus.priv.CORBA.standardPerformQOPModels").equalsIgnoreCase("advanced")) {
            qopModel = 3;
        }


        // With the advanced model the individual flags are checked.
        // Otherwise they are ignored and set from the standard model.

        if (qopModel == 3) {
            boolean client = false, server = false, replay = false, outOfSequence = false, integrity = false, confid = false;

            if( getProperty("lotus.priv.CORBA.performClientAuthentication").equalsIgnoreCase("yes") ) {
                client = true;
            }
            if( getProperty("lotus.priv.CORBA.performServerAuthentication").equalsIgnoreCase("yes") ) {
                server = true;
            }
            if( getProperty("lotus.priv.CORBA.performMessageReplayDetection").equalsIgnoreCase("yes") ) {
                replay = true;
            }
            if( getProperty("lotus.priv.CORBA.performMessageOutOfSequenceDetection").equalsIgnoreCase("yes") ) {
                outOfSequence = true;
            }
            if( getProperty("lotus.priv.CORBA.performMessageIntegrity").equalsIgnoreCase("yes") ) {
                integrity = true;
            }
            if( getProperty("lotus.priv.CORBA.performMessageConfidentiality").equalsIgnoreCase("yes") ) {
                confid = true;
            }
            if( getProperty("lotus.priv.CORBA.DCEServerAssociationEnabled").equalsIgnoreCase("yes") ) {
                dce = true;
            } else
                dce = false;
            // Now apply constraints to message confidentiality, integrity
            //  replay and message out of sequence to the client/server
            //  authentication.
            if (!sslType1 && !dce) {
                // If no Qop model security, then no detection at all.
                if (client || server || replay || outOfSequence
                        || integrity || confid) {
                    // ERROR! change back to defaults.
                    put( "lotus.priv.CORBA.performClientAuthentication","no");
                    put( "lotus.priv.CORBA.performServerAuthentication","no");
                    put( "lotus.priv.CORBA.performMessageReplayDetection","no");
                    put( "lotus.priv.CORBA.performMessageOutOfSequenceDetection","no");
                    put( "lotus.priv.CORBA.performMessageIntegrity","no");
                    put( "lotus.priv.CORBA.performMessageConfidentiality","no");
                    Utility.getMessage(
                            "InvalidQOPCombination.useDefault",
                            new String[] {
                            "\n\tSSLType1ServerAssociationEnabled"+" = "+sslType1+
                            "\n\tDCEServerAssociationEnabled"+" = "+dce+
                            "\n\tperformClientAuthentication"+" = "+client+
                            "\n\tPerformSeverAuthentication"+" = "+server+
                            "\n\tperformMessageReplayDetection"+" = "+replay+
                            "\n\tperformMessageOutOfSequenceDetection"+" = "+outOfSequence+
                            "\n\tperformMessageIntegrity"+" = "+integrity+
                            "\n\tperformMessageConfidentiality"+" = "+confid,
                            "\n\tSSLType1ServerAssociationEnabled = false" +
                            "\n\tDCEServerAssociationEnabled = false"+
                            "\n\tperformClientAuthentication = false" +
                            "\n\tperformServerAuthentication = false" +
                            "\n\tperformMessageReplayDetection = false" +
                            "\n\tperformMessageOutOfSequenceDetection = false" +
                            "\n\tperformMessageIntegrity = false" +
                            "\n\tperformMessageConfidentiality = false" }
                            );
                }
            } else if (!sslType1 && dce) {
                    // DCE security: client and server authentication must be
                    //      set, replay and out of sequence detection must NOT be set.
                    // Pass three cases - ERROR all other combinations.
                    boolean pass = false;
                    if (client && server && !replay && !outOfSequence
                            && !integrity && !confid) {
                        pass = true;
                    }
                    if (client && server && !replay && !outOfSequence
                            && integrity && !confid) {
                        pass = true;
                    }
                    if (client && server && !replay && !outOfSequence
                            && integrity && confid) {
                        pass = true;
                    }
                    if (!pass) {
                        // ERROR!
                        put( "lotus.priv.CORBA.performClientAuthentication","yes");
                        put( "lotus.priv.CORBA.performServerAuthentication","yes");
                        put( "lotus.priv.CORBA.performMessageReplayDetection","no");
                        put( "lotus.priv.CORBA.performMessageOutOfSequenceDetection","no");
                        put( "lotus.priv.CORBA.performMessageIntegrity","no");
                        put( "lotus.priv.CORBA.performMessageConfidentiality","no");
                        Utility.getMessage(
                                "InvalidQOPCombination.useDefault",
                                new String[] {
                                "\n\tSSLType1ServerAssociationEnabled"+" = "+sslType1+", "+
                                "\n\tDCEServerAssociationEnabled"+" = "+dce+", "+
                                "\n\tperformClientAuthentication"+" = "+client+", "+
                                "\n\tPerformSeverAuthentication"+" = "+server+", "+
                                "\n\tperformMessageReplayDetection"+" = "+replay+", "+
                                "\n\tperformMessageOutOfSequenceDetection"+" = "+outOfSequence+", "+
                                "\n\tperformMessageIntegrity"+" = "+integrity+", "+
                                "\n\tperformMessageConfidentiality"+" = "+confid,
                                "\n\tSSLType1ServerAssociationEnabled = false, " +
                                "\n\tDCEServerAssociationEnabled = true, "+
                                "\n\tperformClientAuthentication = true, " +
                                "\n\tperformServerAuthentication = true, " +
                                "\n\tperformMessageReplayDetection = false, "  +
                                "\n\tperformMessageOutOfSequenceDetection = false, " +
                                "\n\tperformMessageIntegrity = false, " +
                                "\n\tperformMessageConfidentiality = false" });
                   }
            } else if (sslType1 && !dce) {
                    // SSL Type I: server authentication, replay and
                    //      outOfSequence detection and integrity must be set.
                    // Pass == server AND replay AND outOfSequence AND integrity;
                    boolean pass = false;
                    if (!client && server && replay && outOfSequence
                            && integrity && !confid) {
                        pass = true;
                    }
                    if (!client && server && replay && outOfSequence
                            && integrity && confid) {
                         pass = true;
                    }
                    if (client && server && replay && outOfSequence
                            && integrity && !confid) {
                        pass = true;
                    }
                    if (client && server && replay && outOfSequence
                            && integrity && confid) {
                        pass = true;
                    }
                    if (!pass) {
                        // ERROR!
                        put( "lotus.priv.CORBA.performClientAuthentication","no");
                        put( "lotus.priv.CORBA.performServerAuthentication","yes");
                        put( "lotus.priv.CORBA.performMessageReplayDetection","yes");
                        put( "lotus.priv.CORBA.performMessageOutOfSequenceDetection","yes");
                        put( "lotus.priv.CORBA.performMessageIntegrity","yes");
                        put( "lotus.priv.CORBA.performMessageConfidentiality","no");
                        Utility.getMessage(
                                "InvalidQOPCombination.useDefault",
                                new String[] {
                                "\n\tSSLType1ServerAssociationEnabled"+" = "+sslType1+
                                "\n\tDCEServerAssociationEnabled"+" = "+dce+
                                "\n\tperformClientAuthentication"+" = "+client+
                                "\n\tPerformSeverAuthentication"+" = "+server+
                                "\n\tperformMessageReplayDetection"+" = "+replay+
                                "\n\tperformMessageOutOfSequenceDetection"+" = "+outOfSequence+
                                "\n\tperformMessageIntegrity"+" = "+integrity+
                                "\n\tperformMessageConfidentiality"+" = "+confid,
                                "\n\tSSLType1ServerAssociationEnabled = true" +
                                "\n\tDCEServerAssociationEnabled = false"+
                                "\n\tperformClientAuthentication = false" +
                                "\n\tperformServerAuthentication = true" +
                                "\n\tperformMessageReplayDetection = true" +
                                "\n\tperformMessageOutOfSequenceDetection = true" +
                                "\n\tperformMessageIntegrity = true" +
                                "\n\tperformMessageConfidentiality = false" });
                   }
            } else if (sslType1 && dce) {
                    // SSL Type I and DCE: server authentication, replay and
                    //      out of sequence detection must be set.
                    // Pass - !client && server && replay && outOfSequence
                    //      && integrity && !confid
                    //                      ||
                    //       !client && server && replay && outOfSequence
                    //       && integrity && confid
                    //                      ||
                    //      client && server && replay && outOfSequence && !integrity
                    //       && !confid
                    //                      ||
                    //      client && server && replay && outOfSequence && integrity
                    //          && !confid
                    //                      ||
                    //      client && server && replay && outOfSequence && integrity
                    //          && confid
                    boolean pass = false;
                    if (!client && server && replay && outOfSequence
                            && integrity && !confid) {
                        pass = true;
                    }
                    if (!client && server && replay && outOfSequence
                             && integrity && confid) {
                        pass = true;
                    }
                    if (client && server && replay && outOfSequence
                            && !integrity && !confid) {
                        pass = true;
                    }
                    if (client && server && replay && outOfSequence
                            && integrity && !confid) {
                        pass = true;
                    }
                    if (client && server && replay && outOfSequence
                            && integrity && confid) {
                        pass = true;
                    }

                    if (!pass) {
                        // sslType1 represents an advanced QOP model bit for the
                        // type I SSL Security server association model.
                        // dce represents an advanced QOP model bit for the
                        // DCE Security server association model.
                        // client represents an advanced QOP model bit for
                        // performClientAuthentication.
                        // server represents an advanced QOP model bit for
                        // PerformSeverAuthentication.
                        // replay represents an advanced QOP model bit for
                        // performMessageReplayDetection.
                        // outOfSequence represents an advanced QOP model bit for
                        // performMessageOutOfSequenceDetection.
                        // integrity represents an advanced QOP model bit for
                        // performMessageIntegrity.
                        // confid represents an advanced QOP model bit for
                        // performMessageConfidentiality.

                        // ERROR!
                        put( "lotus.priv.CORBA.performClientAuthentication","no");
                        put( "lotus.priv.CORBA.performServerAuthentication","yes");
                        put( "lotus.priv.CORBA.performMessageReplayDetection","yes");
                        put( "lotus.priv.CORBA.performMessageOutOfSequenceDetection","yes");
                        put( "lotus.priv.CORBA.performMessageIntegrity","yes");
                        put( "lotus.priv.CORBA.performMessageConfidentiality","no");
                        Utility.getMessage(
                                "InvalidQOPCombination.useDefault",
                                new String[] {
                                "\n\tSSLType1ServerAssociationEnabled"+"\t = "+sslType1+
                                "\n\tDCEServerAssociationEnabled"+"\t\t = "+dce+
                                "\n\tperformClientAuthentication"+"\t\t = "+client+
                                "\n\tPerformSeverAuthentication"+"\t\t = "+server+
                                "\n\tperformMessageReplayDetection"+"\t\t = "+replay+
                                "\n\tperformMessageOutOfSequenceDetection"+"\t = "+outOfSequence+
                                "\n\tperformMessageIntegrity"+"\t\t\t = "+integrity+
                                "\n\tperformMessageConfidentiality"+"\t\t = "+confid,
                                "\n\tSSLType1ServerAssociationEnabled"+"\t = true" +
                                "\n\tDCEServerAssociationEnabled"+"\t\t = true"+
                                "\n\tperformClientAuthentication"+"\t\t = false" +
                                "\n\tperformServerAuthentication"+"\t\t = true" +
                                "\n\tperformMessageReplayDetection"+"\t\t = true" +
                                "\n\tperformMessageOutOfSequenceDetection"+"\t = true" +
                                "\n\tperformMessageIntegrity"+"\t\t\t = true" +
                                "\n\tperformMessageConfidentiality"+"\t\t = false" });
                   }
            }
        } else { // Using a value from the standard Qop models.
            // Set the flags as defined by the model and the enabled
            //      server associations:
            // * MODEL AUTHENTICITY: client and server to be set.
            // * MODEL INTEGRITY: client and server and integrity to be set.
            // * MODEL CONFIDENTIALITY: client and server and integrity and
            //      confidentiality to be set.
            // Without DCE or SSL nothing is set; with SSL Type I replay and
            //      out of sequence detection are set as well.
            //
            int mask = 0x00;
            if( getProperty("lotus.priv.CORBA.SSLTypeIServerAssociationEnabled").equalsIgnoreCase("yes") ) {
                mask |= 0x08;
            }
            if( getProperty("lotus.priv.CORBA.DCEServerAssociationEnabled").equalsIgnoreCase("yes") ) {
                mask |= 0x04;
            }
            if( getProperty("lotus.priv.CORBA.standardPerformQOPModels").equalsIgnoreCase("authenticity") ) {
                mask |= 0x00;
            } else if(getProperty("lotus.priv.CORBA.standardPerformQOPModels").equalsIgnoreCase("integrity") ) {
                mask |= 0x01;
            } else if(getProperty("lotus.priv.CORBA.standardPerformQOPModels").equalsIgnoreCase("confidentiality")) {
                mask |= 0x02;
            }

            switch( mask ) {
                case 0x00:
                    // Authenticity without DCE or SSL. DO NOT CHECK REPLAY
                    // or OUT OF SEQUENCE DETECTION.
                    put( "lotus.priv.CORBA.performClientAuthentication","no");
                    put( "lotus.priv.CORBA.performServerAuthentication","no");
                    put( "lotus.priv.CORBA.performMessageReplayDetection","no");
                    put( "lotus.priv.CORBA.performMessageOutOfSequenceDetection","no");
                    put( "lotus.priv.CORBA.performMessageIntegrity","no");
                    put( "lotus.priv.CORBA.performMessageConfidentiality","no");
                    break;
                case 0x01:
                    // Integrity without DCE or SSL.
                    put( "lotus.priv.CORBA.performClientAuthentication","no");
                    put( "lotus.priv.CORBA.performServerAuthentication","no");
                    put( "lotus.priv.CORBA.performMessageReplayDetection","no");
                    put( "lotus.priv.CORBA.performMessageOutOfSequenceDetection","no");
                    put( "lotus.priv.CORBA.performMessageIntegrity","no");
                    put( "lotus.priv.CORBA.performMessageConfidentiality","no");
                    break;
                case 0x02:
                    // Confidentiality without DCE or SSL.
                    put( "lotus.priv.CORBA.performClientAuthentication","no");
                    put( "lotus.priv.CORBA.performServerAuthentication","no");
                    put( "lotus.priv.CORBA.performMessageReplayDetection","no");
                    put( "lotus.priv.CORBA.performMessageOutOfSequenceDetection","no");
                    put( "lotus.priv.CORBA.performMessageIntegrity","no");
                    put( "lotus.priv.CORBA.performMessageConfidentiality","no");
                    break;
                case 0x04:
                    // Authenticity with DCE.DO NOT CHECK REPLAY
                    // or OUT OF SEQUENCE DETECTION.
                    put( "lotus.priv.CORBA.performClientAuthentication","yes");
                    put( "lotus.priv.CORBA.performServerAuthentication","yes");
                    put( "lotus.priv.CORBA.performMessageReplayDetection","no");
                    put( "lotus.priv.CORBA.performMessageOutOfSequenceDetection","no");
                    put( "lotus.priv.CORBA.performMessageIntegrity","no");
                    put( "lotus.priv.CORBA.performMessageConfidentiality","no");
                    break;
                case 0x05:
                    // Integrity with DCE. DO NOT CHECK REPLAY
                    // or OUT OF SEQUENCE DETECTION.
                    put( "lotus.priv.CORBA.performClientAuthentication","yes");
                    put( "lotus.priv.CORBA.performServerAuthentication","yes");
                    put( "lotus.priv.CORBA.performMessageReplayDetection","no");
                    put( "lotus.priv.CORBA.performMessageOutOfSequenceDetection","no");
                    put( "lotus.priv.CORBA.performMessageIntegrity","yes");
                    put( "lotus.priv.CORBA.performMessageConfidentiality","no");
                    break;
                case 0x06:
                    // Confidentiality with DCE. DO NOT CHECK REPLAY
                    // or OUT OF SEQUENCE DETECTION.
                    put( "lotus.priv.CORBA.performClientAuthentication","yes");
                    put( "lotus.priv.CORBA.performServerAuthentication","yes");
                    put( "lotus.priv.CORBA.performMessageReplayDetection","no");
                    put( "lotus.priv.CORBA.performMessageOutOfSequenceDetection","no");
                    put( "lotus.priv.CORBA.performMessageIntegrity","yes");
                    put( "lotus.priv.CORBA.performMessageConfidentiality","yes");
                    break;
                case 0x08:
                    // Authenticity with SSL Type I.
                    put( "lotus.priv.CORBA.performClientAuthentication","yes");
                    put( "lotus.priv.CORBA.performServerAuthentication","yes");
                    put( "lotus.priv.CORBA.performMessageReplayDetection","yes");
                    put( "lotus.priv.CORBA.performMessageOutOfSequenceDetection","yes");
                    put( "lotus.priv.CORBA.performMessageIntegrity","yes");
                    put( "lotus.priv.CORBA.performMessageConfidentiality","no");
                    break;
                case 0x09:
                    // Integrity with SSL Type I.
                    put( "lotus.priv.CORBA.performClientAuthentication","yes");
                    put( "lotus.priv.CORBA.performServerAuthentication","yes");
                    put( "lotus.priv.CORBA.performMessageReplayDetection","yes");
                    put( "lotus.priv.CORBA.performMessageOutOfSequenceDetection","yes");
                    put( "lotus.priv.CORBA.performMessageIntegrity","yes");
                    put( "lotus.priv.CORBA.performMessageConfidentiality","no");
                    break;
                case 0x0a:
                    // Confidentiality with SSL Type I only
                    put( "lotus.priv.CORBA.performClientAuthentication","yes");
                    put( "lotus.priv.CORBA.performServerAuthentication","yes");
                    put( "lotus.priv.CORBA.performMessageReplayDetection","yes");
                    put( "lotus.priv.CORBA.performMessageOutOfSequenceDetection","yes");
                    put( "lotus.priv.CORBA.performMessageIntegrity","yes");
                    put( "lotus.priv.CORBA.performMessageConfidentiality","yes");
                    break;
                case 0x0c:
                    // Authenticity with SSL and DCE.
                    put( "lotus.priv.CORBA.performClientAuthentication","yes");
                    put( "lotus.priv.CORBA.performServerAuthentication","yes");
                    put( "lotus.priv.CORBA.performMessageReplayDetection","yes");
                    put( "lotus.priv.CORBA.performMessageOutOfSequenceDetection","yes");
                    put( "lotus.priv.CORBA.performMessageIntegrity","no");
                    put( "lotus.priv.CORBA.performMessageConfidentiality","no");
                    break;
                case 0x0d:
                    // Integrity with SSL and DCE.
                    put( "lotus.priv.CORBA.performClientAuthentication","yes");
                    put( "lotus.priv.CORBA.performServerAuthentication","yes");
                    put( "lotus.priv.CORBA.performMessageReplayDetection","yes");
                    put( "lotus.priv.CORBA.performMessageOutOfSequenceDetection","yes");
                    put( "lotus.priv.CORBA.performMessageIntegrity","yes");
                    put( "lotus.priv.CORBA.performMessageConfidentiality","no");
                    break;
                case 0x0e:
                    // Confidentiality with SSL Type I and DCE.
                    put( "lotus.priv.CORBA.performClientAuthentication","yes");
                    put( "lotus.priv.CORBA.performServerAuthentication","yes");
                    put( "lotus.priv.CORBA.performMessageReplayDetection","yes");
                    put( "lotus.priv.CORBA.performMessageOutOfSequenceDetection","yes");
                    put( "lotus.priv.CORBA.performMessageIntegrity","yes");
                    put( "lotus.priv.CORBA.performMessageConfidentiality","yes");
                    break;
            }
        }
    } // End method fixQOPProperties.
} // End ClientStyleProperties
