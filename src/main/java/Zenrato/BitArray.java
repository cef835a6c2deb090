package Zenrato;

/**
 * One bit a pixel, row by row, the first pixel in the highest bit of each byte, as the printer's raster takes it.
 */
public class BitArray {
	private final byte[] bytes;

	public BitArray(int nBits) {
		// Rounds up to whole bytes: 10 bits take (10 + 7) / 8 = 2 bytes.
		bytes = new byte[(nBits + 7) / 8];
	}

	public void set(int index, boolean value) {
		// Index 9 lands in byte 1 under mask 0x80 >> 1 = 0x40.
		int mask = 0x80 >> (index % 8);
		if (value) {
			bytes[index / 8] |= mask;
		} else {
			bytes[index / 8] &= ~mask;
		}
	}

	public byte[] toByteArray() {
		return bytes;
	}
}
