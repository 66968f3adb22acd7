/*
 * Turns the raw bytes of an ICC profile into a read-only summary of its header. fromBytes runs
 * IccProfileParser over a ByteArrayImageInputStream and maps header fields to enum types through
 * their fromString or fromInt methods. It then unpacks the flag bits and the version and looks up
 * a description tag. Because the constructor and setters are private, instances come only from
 * fromBytes. The stream is closed in a finally block whether parsing succeeds, returns null or
 * throws.
 */
package com.ixleza.imaging.colormanagement.support;

import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.pdfdoc.midlevel.iccparser.IccHeader;
import com.ixleza.pdfdoc.midlevel.iccparser.IccProfileParser;
import com.ixleza.pdfdoc.midlevel.iccparser.IccTag;

import java.io.IOException;
import java.util.EnumSet;

/**
 * A class representing common info from the header of an ICC profile.
 */
public class ICCProfileInfo {
    private ProfileClass profileClass;
    private ColorSpace colorSpace;
    private Platform platform;
    private RenderingIntent renderingIntent;
    private String version;
    private ColorSpace connectionColorSpace;
    private String manufacturer;
    private int model;
    private String creator;
    /**
     * Holds only the two flags that fromBytes recognizes; it is empty when neither bit is set.
     */
    private EnumSet<ProfileFlags> flags;
    private String cmmType;
    private String description;

    // the messages are stored XOR-encoded with a five-value key
    private static final String[] MESSAGES = decode(new int[] {25, 62, 70, 5, 53}, "", "", "");

    /**
     * XORs each character with the key entry at its position modulo the key length and interns
     * each decoded string.
     */
    private static String[] decode(int[] key, String... encoded) {
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ key[i % key.length]);
            }
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

    private ICCProfileInfo() {
    }

    public final ProfileClass getProfileClass() {
        return profileClass;
    }

    private final void setProfileClass(ProfileClass profileClass) {
        this.profileClass = profileClass;
    }

    public final ColorSpace getColorSpace() {
        return colorSpace;
    }

    private final void setColorSpace(ColorSpace colorSpace) {
        this.colorSpace = colorSpace;
    }

    public final Platform getPlatform() {
        return platform;
    }

    private final void setPlatform(Platform platform) {
        this.platform = platform;
    }

    public final RenderingIntent getRenderingIntent() {
        return renderingIntent;
    }

    private final void setRenderingIntent(RenderingIntent renderingIntent) {
        this.renderingIntent = renderingIntent;
    }

    public final String getVersion() {
        return version;
    }

    private final void setVersion(String version) {
        this.version = version;
    }

    public final ColorSpace getConnectionColorSpace() {
        return connectionColorSpace;
    }

    private final void setConnectionColorSpace(ColorSpace connectionColorSpace) {
        this.connectionColorSpace = connectionColorSpace;
    }

    public final String getManufacturer() {
        return manufacturer;
    }

    private final void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public final int getModel() {
        return model;
    }

    private final void setModel(int model) {
        this.model = model;
    }

    public final String getCreator() {
        return creator;
    }

    private final void setCreator(String creator) {
        this.creator = creator;
    }

    public final EnumSet<ProfileFlags> getFlags() {
        return flags;
    }

    private final void setFlags(EnumSet<ProfileFlags> flags) {
        this.flags = flags;
    }

    public final String getCmmType() {
        return cmmType;
    }

    private final void setCmmType(String cmmType) {
        this.cmmType = cmmType;
    }

    public final String getDescription() { return description; }
    private final void setDescription(String description) { this.description = description; }

    /**
     * Read the bytes of an ICC Profile and parse out common header info.
     * @param profileBytes A byte array with the bytes of an ICC Profile.
     * @return A class representing the info in the profile header, or null if the profile could not be parsed.
     * @throws IOException Thrown when there is a problem reading the bytes.
     */
    public static ICCProfileInfo fromBytes(byte[] profileBytes) throws IOException {
        // A null array fails at once with an IllegalArgumentException rather than an IOException.
        if(profileBytes == null) {
            throw new IllegalArgumentException(MESSAGES[0]);
        }

        ByteArrayImageInputStream stream = new ByteArrayImageInputStream(profileBytes);
        try {
            IccProfileParser profileParser = new IccProfileParser();
            // A failed parse and a missing header both give null rather than an exception, so
            // callers must check the result.
            if(!profileParser.parse(stream)) {
                return null;
            }

            IccHeader header = profileParser.getHeader();
            if(header == null) {
                return null;
            }

            ICCProfileInfo info = new ICCProfileInfo();
            // Each enum does its own conversion, and the connection space uses the same ColorSpace
            // mapping as the data color space.
            info.setProfileClass(ProfileClass.fromString(header.deviceClass));
            info.setColorSpace(ColorSpace.fromString(header.colorSpace));
            info.setPlatform(Platform.fromString(header.platform));
            info.setRenderingIntent(RenderingIntent.fromInt(header.renderingIntent));
            info.setVersion(formatVersion(header.version));
            info.setConnectionColorSpace(ColorSpace.fromString(header.pcs));
            info.setManufacturer(header.manufacturer);
            info.setModel(header.model);
            info.setCreator(header.creator);

            // Bit 0 of the header flags marks an embedded profile and bit 1 marks dependence on
            // data. For flags 3 both are added, for flags 2 only DEPENDENT_ON_DATA is added, and
            // any higher bits are ignored.
            EnumSet<ProfileFlags> flags = EnumSet.noneOf(ProfileFlags.class);
            if((header.flags & 1) != 0) {
                flags.add(ProfileFlags.EMBEDDED_PROFILE);
            }
            if((header.flags & 2) != 0) {
                flags.add(ProfileFlags.DEPENDENT_ON_DATA);
            }
            info.setFlags(flags);

            info.setCmmType(header.CmmId);

            // reads the tag holding the profile description.
            IccTag descriptionTag = profileParser.getTagTable().get(MESSAGES[1], stream, IccTag.class);
            // Without a description tag, the description stays null. Otherwise
            // preferredDescription wins over fallbackDescription, and when both are null the
            // description stays null as well.
            if(descriptionTag == null) {
                return info;
            }
            if(descriptionTag.preferredDescription != null) {
                info.setDescription(descriptionTag.preferredDescription);
                return info;
            }
            if(descriptionTag.fallbackDescription != null) {
                info.setDescription(descriptionTag.fallbackDescription);
            }

            return info;
        } finally {
            // Closing in finally releases the stream on the early null returns and when the parser
            // or the tag lookup throws.
            stream.close();
        }
    }

    /**
     * Unpacks the header version: the top byte is the major number, and the next two nibbles are
     * the minor and patch numbers, with the low 16 bits ignored. For example, 0x04300000 gives
     * major 4, minor 3 and patch 0, which the pattern in MESSAGES[2] then lays out.
     */
    private static String formatVersion(int rawVersion) {
        int major = (rawVersion & 0xFF000000) >> 24;
        int minor = (rawVersion & 0x00F00000) >> 20;
        int patch = (rawVersion & 0x000F0000) >> 16;

        return String.format(MESSAGES[2], major, minor, patch);
    }
}
