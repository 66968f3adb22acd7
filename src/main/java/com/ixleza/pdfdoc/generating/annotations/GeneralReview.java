/*
 * Defines a review process with five states whose names, like the process name, are decoded once
 * at class initialization. The constructor passes the decoded names to ReviewProcess, and each
 * static index getter returns a fixed position from 0 to 4 in that array, so reordering stateNames
 * would change which state each getter refers to.
 */
package com.ixleza.pdfdoc.generating.annotations;

/**
 * GeneralReview is a ReviewProcess with the none, accepted, rejected,
 * cancelled and completed states.
 */
public class GeneralReview extends ReviewProcess
{
    private static String[] stateNames = {
            decode(""), decode(""), decode(""), decode(""), decode("")
    };
    private final static String processName = decode("");

    public GeneralReview()
    {
        super(stateNames);
    }

    @Override
    public String getProcessName()
    {
        return processName;
    }

    public static int getNoneStateIndex()
    {
        return 0;
    }

    public static int getAcceptedStateIndex()
    {
        return 1;
    }

    public static int getRejectedStateIndex()
    {
        return 2;
    }

    public static int getCancelledStateIndex()
    {
        return 3;
    }

    public static int getCompletedStateIndex()
    {
        return 4;
    }

    // XOR-decodes an encoded string with a five-step repeating key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            // The key depends only on the position modulo 5; for example, characters 0 and 5 both
            // use 4. XORing twice with the same key restores the original character.
            switch (i % 5)
            {
                case 0:
                    key = 4;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 80;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 59;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded names share one pooled String instance.
        return new String(chars).intern();
    }
}
