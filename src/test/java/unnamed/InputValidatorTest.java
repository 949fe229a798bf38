package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InputValidatorTest {

    @Test
    public void emailAndMobileChecks() {
        assertTrue(InputValidator.isEmail("runner.one@mail.example.com"));
        assertFalse(InputValidator.isEmail("runner@mail"));
        assertFalse(InputValidator.isEmail("13812345678"));
        assertTrue(InputValidator.isMobile("13812345678"));
        assertFalse(InputValidator.isMobile("1381234567"));
        assertFalse(InputValidator.isMobile("23812345678"));
        assertTrue(InputValidator.isMobileNumber("+86 138-1234-5678"));
        assertFalse(InputValidator.isMobileNumber("010-62345678"));
        assertTrue(InputValidator.isSuccess(""));
        assertFalse(InputValidator.isSuccess("rejected"));
    }

    @Test
    public void byteAndHexConversionsOfDeviceFrames() {
        assertEquals("0A9CFF", InputValidator.toHexString(new byte[] {0x0A, (byte) 0x9C, (byte) 0xFF}));
        assertEquals(23, Integer.parseInt(InputValidator.toHexString((byte) 0x23)));
        assertArrayEquals(new byte[] {0x05}, InputValidator.hexStringToBytes("5"));
        assertArrayEquals(new byte[] {0x24}, InputValidator.stringToBcd("24"));
        assertArrayEquals(new byte[] {0x40, 0x1F, 0, 0}, InputValidator.intToBytes(8000));
        assertArrayEquals(new byte[] {(byte) 0xF4, 0x01}, InputValidator.intToTwoBytes(500));
        assertEquals(8000, InputValidator.bytesToInt(new byte[] {0x40, 0x1F, 0}));
        assertEquals(200, InputValidator.toUnsignedInt((byte) 200));
        assertEquals("01111111", InputValidator.toBinaryString((byte) 0x7F));
        assertEquals((byte) 0x7F, InputValidator.binaryStringToByte("01111111"));
        assertEquals("1A2B", InputValidator.toHexString((short) 0x1A2B));
    }
}
