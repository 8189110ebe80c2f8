/*
 * Maps an integer SDK error code to a message String through one static lookup that keeps no
 * state, so calls can come in any order. An outer switch handles 0, -4999, -4059, -4045, -4044 and
 * -4087 through -4063. Every other code falls into a nested switch covering -4056 through -4051
 * and -4039 through -4001, with a fallback text for anything else. Some cases delegate to a
 * DigitGenerator method. Others rebuild their text in place from an int table and a per-case byte
 * transform: adding or subtracting a constant or the position, XOR, a bit rotation, or a nibble
 * swap.
 */
package com.cyvevex.digipass.sdk;

import com.cyvevex.digipass.sdk.obfuscated.DigitGenerator;

/**
 * The class is final, so it cannot be subclassed, and its only declared member is static.
 */
public final class DigipassSDK {

	/**
	 * Each branch of both switches assigns strErrorMessage exactly once before leaving, which
	 * Java's definite-assignment rule needs for the return at the end; a new case that skips the
	 * assignment will not compile.
	 */
	public static String getErrorMessage(final int p_iErrorCode) {
		String strErrorMessage;

		switch (p_iErrorCode) {
			// Cases that call DigitGenerator return whatever text its matching method gives,
			// unchanged; the cases with their own blocks build the String locally instead.
			case -4999:
				strErrorMessage = DigitGenerator.messageForError4999();
				break;
			case -4059:
				strErrorMessage = DigitGenerator.messageForError4059();
				break;
			case 0:
				strErrorMessage = DigitGenerator.messageForError0();
				break;
			case -4045:
				strErrorMessage = DigitGenerator.messageForError4045();
				break;
			case -4044:
				strErrorMessage = DigitGenerator.messageForError4044();
				break;
			case -4087:
				strErrorMessage = DigitGenerator.messageForError4087();
				break;
			case -4086:
				strErrorMessage = DigitGenerator.messageForError4086();
				break;
			case -4085: {
				// The bytes length, the codes length and the loop bound must all agree, as they do
				// in every table case. A loop bound above the codes length throws
				// ArrayIndexOutOfBoundsException, and a bytes array longer than the loop leaves
				// zero bytes at the end of the String.
				byte[] bytes = new byte[36];
				int[] codes = {16, 36, 33, 220, 44, 46, 43, 48, 33, 31, 48, 37, 43, 42, 220, 48,
						53, 44, 33, 220, 37, 47, 220, 42, 43, 48, 220, 47, 49, 44, 44, 43, 46,
						48, 33, 32};
				for (int index = 0; index < 36; index++) {
					// Adding 68 can push a value past 255. The byte cast keeps only the low 8
					// bits, so a sum of 300 becomes 300 - 256 = 44; the arithmetic is modulo 256.
					bytes[index] = (byte) (codes[index] + 68);
				}
				// new String(byte[]) decodes with the platform default charset, so the text from
				// any byte above 127 can differ between platforms.
				strErrorMessage = new String(bytes);
				break;
			}
			case -4084:
				strErrorMessage = DigitGenerator.messageForError4084();
				break;
			case -4083:
				strErrorMessage = DigitGenerator.messageForError4083();
				break;
			case -4082: {
				byte[] bytes = new byte[48];
				int[] codes = {84, 103, 99, 29, 111, 96, 93, 110, 106, 92, 22, 88, 92, 84, 96, 95,
						85, 91, 14, 90, 81, 94, 93, 74, 79, 76, 6, 71, 83, 71, 91, 1, 73, 82,
						254, 75, 81, 71, 70, 249, 71, 73, 246, 58, 65, 67, 70, 74};
				for (int index = 0; index < 48; index++) {
					// Adding the position means the same code at two positions yields different
					// bytes. Reordering or inserting entries in the table shifts every later
					// result.
					bytes[index] = (byte) (codes[index] + index);
				}
				strErrorMessage = new String(bytes);
				break;
			}
			case -4081: {
				byte[] bytes = new byte[39];
				int[] codes = {162, 67, 43, 1, 155, 27, 123, 147, 43, 1, 179, 11, 99, 171, 43, 1,
						107, 171, 155, 163, 1, 19, 43, 1, 19, 43, 163, 187, 43, 43, 115, 1, 129,
						1, 11, 115, 35, 1, 185};
				for (int index = 0; index < 39; index++) {
					int value = codes[index];
					// rotate the low byte right by 3 bits
					bytes[index] = (byte) (((value & 0xff) >> 3 | value << 5) & 0xff);
				}
				strErrorMessage = new String(bytes);
				break;
			}
			case -4080: {
				byte[] bytes = new byte[36];
				int[] codes = {84, 105, 103, 35, 71, 113, 111, 108, 118, 125, 42, 94, 111, 124,
						128, 116, 48, 119, 119, 116, 136, 138, 136, 124, 56, 130, 141, 59, 128,
						134, 145, 128, 130, 141, 135, 135};
				for (int index = 0; index < 36; index++) {
					// Subtracting the position is the mirror of the add-index scheme. A code
					// smaller than its index goes negative, and the byte cast wraps it modulo 256.
					bytes[index] = (byte) (codes[index] - index);
				}
				strErrorMessage = new String(bytes);
				break;
			}
			case -4079: {
				byte[] bytes = new byte[55];
				int[] codes = {108, 128, 125, 56, 139, 125, 123, 141, 138, 125, 56, 123, 128, 121,
						134, 134, 125, 132, 56, 129, 139, 56, 124, 129, 139, 121, 122, 132, 125,
						124, 56, 129, 134, 56, 140, 128, 125, 56, 92, 97, 95, 97, 104, 89, 107,
						107, 56, 139, 125, 140, 140, 129, 134, 127, 139};
				for (int index = 0; index < 55; index++) {
					// Adding 232 and truncating to a byte equals subtracting 24 modulo 256,
					// because 232 = 256 - 24.
					bytes[index] = (byte) (codes[index] + 232);
				}
				strErrorMessage = new String(bytes);
				break;
			}
			case -4078: {
				byte[] bytes = new byte[63];
				int[] codes = {81, 165, 157, 140, 197, 233, 201, 237, 197, 216, 185, 193, 10, 217,
						197, 209, 192, 201, 213, 30, 245, 46, 221, 46, 6, 34, 34, 236, 22, 66,
						248, 18, 58, 10, 18, 62, 38, 38, 25, 66, 90, 37, 122, 78, 70, 53, 201,
						225, 221, 233, 10, 209, 30, 34, 89, 170, 118, 182, 186, 146, 170, 146,
						198};
				for (int index = 0; index < 63; index++) {
					int value = codes[index];
					// rotate the low byte right by 2 bits, then subtract the position
					bytes[index] = (byte) ((((value & 0xff) >> 2 | value << 6) & 0xff) - index);
				}
				strErrorMessage = new String(bytes);
				break;
			}
			case -4077: {
				byte[] bytes = new byte[67];
				int[] codes = {84, 104, 101, 32, 115, 101, 99, 117, 114, 101, 32, 99, 104, 97, 110,
						110, 101, 108, 32, 109, 101, 115, 115, 97, 103, 101, 32, 105, 115, 32,
						110, 111, 116, 32, 100, 101, 100, 105, 99, 97, 116, 101, 100, 32, 116,
						111, 32, 116, 104, 101, 32, 99, 117, 114, 114, 101, 110, 116, 32, 68,
						73, 71, 73, 80, 65, 83, 83};
				for (int index = 0; index < 67; index++) {
					// No transform is applied: each int is narrowed straight to a byte, so only
					// its low 8 bits count.
					bytes[index] = (byte) codes[index];
				}
				strErrorMessage = new String(bytes);
				break;
			}
			case -4076: {
				byte[] bytes = new byte[33];
				int[] codes = {84, 104, 101, 32, 68, 73, 71, 73, 80, 65, 83, 83, 32, 108, 105, 99,
						101, 110, 115, 101, 32, 105, 115, 32, 105, 110, 99, 111, 114, 114, 101,
						99, 116};
				for (int index = 0; index < 33; index++) {
					bytes[index] = (byte) codes[index];
				}
				strErrorMessage = new String(bytes);
				break;
			}
			case -4075: {
				byte[] bytes = new byte[64];
				int[] codes = {84, 104, 101, 32, 109, 117, 108, 116, 105, 45, 100, 101, 118, 105,
						99, 101, 32, 97, 99, 116, 105, 118, 97, 116, 105, 111, 110, 32, 105,
						115, 32, 100, 105, 115, 97, 98, 108, 101, 100, 32, 105, 110, 32, 116,
						104, 101, 32, 68, 73, 71, 73, 80, 65, 83, 83, 32, 115, 101, 116, 116,
						105, 110, 103, 115};
				for (int index = 0; index < 64; index++) {
					bytes[index] = (byte) codes[index];
				}
				strErrorMessage = new String(bytes);
				break;
			}
			case -4074: {
				byte[] bytes = new byte[90];
				int[] codes = {224, 221, 211, 151, 192, 221, 211, 199, 218, 210, 204, 210, 152,
						216, 217, 207, 205, 211, 199, 211, 201, 206, 204, 131, 199, 200, 215,
						143, 193, 218, 138, 194, 250, 227, 247, 251, 249, 245, 178, 241, 249,
						254, 255, 234, 235, 252, 186, 242, 240, 165, 229, 230, 238, 239, 237,
						247, 172, 239, 235, 175, 254, 232, 230, 226, 144, 148, 130, 146, 148,
						209, 147, 148, 157, 148, 144, 140, 140, 217, 147, 143, 151, 197, 133,
						143, 133, 130, 137, 144, 153, 128};
				for (int index = 0; index < 90; index++) {
					// XOR with the position and with 0xb4 is its own inverse. Applying the same
					// step to the output gives the codes back, and two equal codes at different
					// positions give different bytes.
					bytes[index] = (byte) (codes[index] ^ index ^ 0xb4);
				}
				strErrorMessage = new String(bytes);
				break;
			}
			case -4073: {
				byte[] bytes = new byte[103];
				int[] codes = {84, 104, 101, 32, 115, 116, 97, 116, 105, 99, 32, 118, 101, 99, 116,
						111, 114, 32, 99, 111, 110, 116, 97, 105, 110, 101, 100, 32, 105, 110,
						32, 116, 104, 101, 32, 115, 101, 99, 117, 114, 101, 32, 99, 104, 97,
						110, 110, 101, 108, 32, 109, 101, 115, 115, 97, 103, 101, 32, 105, 115,
						32, 110, 111, 116, 32, 101, 113, 117, 97, 108, 32, 116, 111, 32, 116,
						104, 101, 32, 111, 110, 101, 32, 112, 114, 111, 118, 105, 100, 101, 100,
						32, 97, 115, 32, 112, 97, 114, 97, 109, 101, 116, 101, 114};
				for (int index = 0; index < 103; index++) {
					bytes[index] = (byte) codes[index];
				}
				strErrorMessage = new String(bytes);
				break;
			}
			case -4072: {
				byte[] bytes = new byte[31];
				int[] codes = {84, 104, 101, 32, 106, 97, 105, 108, 98, 114, 101, 97, 107, 32, 115,
						116, 97, 116, 117, 115, 32, 105, 115, 32, 105, 110, 118, 97, 108, 105,
						100};
				for (int index = 0; index < 31; index++) {
					// index ^ index is always zero, so each byte equals its code.
					bytes[index] = (byte) (codes[index] ^ index ^ index);
				}
				strErrorMessage = new String(bytes);
				break;
			}
			case -4071: {
				byte[] bytes = new byte[54];
				int[] codes = {94, 114, 111, 42, 125, 115, 113, 120, 107, 126, 127, 124, 111, 42,
						121, 112, 42, 126, 114, 111, 42, 125, 111, 109, 127, 124, 111, 42, 109,
						114, 107, 120, 120, 111, 118, 42, 119, 111, 125, 125, 107, 113, 111, 42,
						115, 125, 42, 115, 120, 128, 107, 118, 115, 110};
				for (int index = 0; index < 54; index++) {
					// Adding 246 and truncating equals subtracting 10 modulo 256, because 246 =
					// 256 - 10.
					bytes[index] = (byte) (codes[index] + 246);
				}
				strErrorMessage = new String(bytes);
				break;
			}
			case -4070: {
				byte[] bytes = new byte[44];
				int[] codes = {84, 104, 101, 32, 115, 101, 99, 117, 114, 101, 32, 99, 104, 97, 110,
						110, 101, 108, 32, 109, 101, 115, 115, 97, 103, 101, 32, 116, 121, 112,
						101, 32, 105, 115, 32, 105, 110, 99, 111, 114, 114, 101, 99, 116};
				for (int index = 0; index < 44; index++) {
					// + index - index cancels, so each byte is its code narrowed to 8 bits.
					bytes[index] = (byte) (codes[index] + index - index);
				}
				strErrorMessage = new String(bytes);
				break;
			}
			case -4069: {
				byte[] bytes = new byte[46];
				int[] codes = {218, 27, 235, 151, 204, 235, 203, 236, 188, 235, 151, 203, 27, 171,
						123, 123, 235, 91, 151, 107, 235, 204, 204, 171, 11, 235, 151, 91, 235,
						123, 11, 220, 27, 151, 43, 204, 151, 43, 123, 203, 139, 188, 188, 235,
						203, 220};
				for (int index = 0; index < 46; index++) {
					// The 107 is added on the full int. Any carry past 255 is discarded by the &
					// 0xff in the swap, so the swap always sees a value from 0 to 255.
					int value = codes[index] + 107;
					// swap the nibbles of the low byte
					bytes[index] = (byte) (((value & 0xff) >> 4 | value << 4) & 0xff);
				}
				strErrorMessage = new String(bytes);
				break;
			}
			case -4068: {
				byte[] bytes = new byte[46];
				int[] codes = {213, 233, 228, 161, 242, 228, 226, 244, 243, 228, 161, 226, 233,
						224, 239, 239, 228, 237, 161, 236, 228, 242, 242, 224, 230, 228, 161,
						231, 238, 243, 236, 224, 245, 161, 232, 242, 161, 232, 239, 226, 238,
						243, 243, 228, 226, 245};
				for (int index = 0; index < 46; index++) {
					// XOR with 0x81 flips the top bit and the lowest bit of each byte and leaves
					// the other six unchanged.
					bytes[index] = (byte) (codes[index] ^ 0x81);
				}
				strErrorMessage = new String(bytes);
				break;
			}
			case -4067: {
				byte[] bytes = new byte[34];
				int[] codes = {130, 150, 147, 78, 161, 147, 145, 163, 160, 147, 78, 145, 150, 143,
						156, 156, 147, 154, 78, 155, 147, 161, 161, 143, 149, 147, 78, 151, 161,
						78, 156, 163, 154, 154};
				for (int index = 0; index < 34; index++) {
					// Adding 210 and truncating equals subtracting 46 modulo 256, because 210 =
					// 256 - 46.
					bytes[index] = (byte) (codes[index] + 210);
				}
				strErrorMessage = new String(bytes);
				break;
			}
			case -4066: {
				byte[] bytes = new byte[38];
				int[] codes = {84, 103, 99, 29, 64, 68, 65, 66, 72, 56, 73, 72, 20, 92, 101, 17,
						94, 94, 98, 13, 92, 76, 93, 92, 95, 86, 88, 73, 4, 83, 84, 80, 84, 68,
						65, 81, 65, 63};
				for (int index = 0; index < 38; index++) {
					// This uses the same add-the-position scheme as -4082, with its own table.
					bytes[index] = (byte) (codes[index] + index);
				}
				strErrorMessage = new String(bytes);
				break;
			}
			case -4065: {
				byte[] bytes = new byte[34];
				int[] codes = {84, 104, 101, 32, 100, 97, 116, 97, 32, 102, 105, 101, 108, 100,
						115, 32, 97, 114, 101, 32, 110, 111, 116, 32, 99, 111, 110, 116, 105,
						103, 117, 111, 117, 115};
				for (int index = 0; index < 34; index++) {
					// Like the other untransformed cases, the int is narrowed directly to a byte.
					bytes[index] = (byte) codes[index];
				}
				strErrorMessage = new String(bytes);
				break;
			}
			case -4064: {
				byte[] bytes = new byte[39];
				int[] codes = {84, 104, 101, 32, 112, 108, 97, 116, 102, 111, 114, 109, 32, 102,
						105, 110, 103, 101, 114, 112, 114, 105, 110, 116, 32, 105, 115, 32, 110,
						111, 116, 32, 100, 101, 102, 105, 110, 101, 100};
				for (int index = 0; index < 39; index++) {
					bytes[index] = (byte) codes[index];
				}
				strErrorMessage = new String(bytes);
				break;
			}
			case -4063: {
				byte[] bytes = new byte[37];
				int[] codes = {84, 105, 103, 35, 120, 116, 113, 108, 118, 41, 110, 112, 126, 118,
						132, 112, 132, 122, 129, 129, 52, 126, 137, 55, 134, 136, 142, 59, 143,
						146, 142, 143, 143, 147, 150, 136, 136};
				for (int index = 0; index < 37; index++) {
					// This uses the same subtract-the-position scheme as -4080 and can wrap the
					// same way.
					bytes[index] = (byte) (codes[index] - index);
				}
				strErrorMessage = new String(bytes);
				break;
			}
			default:
				// The nested switch tests the same code again and is reached only when the outer
				// switch matched nothing. Adding a code to both switches would only ever hit the
				// outer case.
				switch (p_iErrorCode) {
					case -4056:
						strErrorMessage = DigitGenerator.messageForError4056();
						break;
					case -4055:
						strErrorMessage = DigitGenerator.messageForError4055();
						break;
					case -4054:
						strErrorMessage = DigitGenerator.messageForError4054();
						break;
					case -4053:
						strErrorMessage = DigitGenerator.messageForError4053();
						break;
					case -4052:
						strErrorMessage = DigitGenerator.messageForError4052();
						break;
					case -4051:
						strErrorMessage = DigitGenerator.messageForError4051();
						break;
					case -4039:
						strErrorMessage = DigitGenerator.messageForError4039();
						break;
					case -4038:
						strErrorMessage = DigitGenerator.messageForError4038();
						break;
					case -4037:
						strErrorMessage = DigitGenerator.messageForError4037();
						break;
					case -4036:
						strErrorMessage = DigitGenerator.messageForError4036();
						break;
					case -4035:
						strErrorMessage = DigitGenerator.messageForError4035();
						break;
					case -4034:
						strErrorMessage = DigitGenerator.messageForError4034();
						break;
					case -4033:
						strErrorMessage = DigitGenerator.messageForError4033();
						break;
					case -4032:
						strErrorMessage = DigitGenerator.messageForError4032();
						break;
					case -4031:
						strErrorMessage = DigitGenerator.messageForError4031();
						break;
					case -4030:
						strErrorMessage = DigitGenerator.messageForError4030();
						break;
					case -4029:
						strErrorMessage = DigitGenerator.messageForError4029();
						break;
					case -4028:
						strErrorMessage = DigitGenerator.messageForError4028();
						break;
					case -4027:
						strErrorMessage = DigitGenerator.messageForError4027();
						break;
					case -4026:
						strErrorMessage = DigitGenerator.messageForError4026();
						break;
					case -4025:
						strErrorMessage = DigitGenerator.messageForError4025();
						break;
					case -4024:
						strErrorMessage = DigitGenerator.messageForError4024();
						break;
					case -4023:
						strErrorMessage = DigitGenerator.messageForError4023();
						break;
					case -4022:
						strErrorMessage = DigitGenerator.messageForError4022();
						break;
					case -4021:
						strErrorMessage = DigitGenerator.messageForError4021();
						break;
					case -4020:
						strErrorMessage = DigitGenerator.messageForError4020();
						break;
					case -4019:
						strErrorMessage = DigitGenerator.messageForError4019();
						break;
					case -4018:
						strErrorMessage = DigitGenerator.messageForError4018();
						break;
					case -4017:
						strErrorMessage = DigitGenerator.messageForError4017();
						break;
					case -4016:
						strErrorMessage = DigitGenerator.messageForError4016();
						break;
					case -4015:
						strErrorMessage = DigitGenerator.messageForError4015();
						break;
					case -4014:
						strErrorMessage = DigitGenerator.messageForError4014();
						break;
					case -4013:
						strErrorMessage = DigitGenerator.messageForError4013();
						break;
					case -4012:
						strErrorMessage = DigitGenerator.messageForError4012();
						break;
					case -4011:
						strErrorMessage = DigitGenerator.messageForError4011();
						break;
					case -4010:
						strErrorMessage = DigitGenerator.messageForError4010();
						break;
					case -4009:
						strErrorMessage = DigitGenerator.messageForError4009();
						break;
					case -4008:
						strErrorMessage = DigitGenerator.messageForError4008();
						break;
					case -4007:
						strErrorMessage = DigitGenerator.messageForError4007();
						break;
					case -4006:
						strErrorMessage = DigitGenerator.messageForError4006();
						break;
					case -4005:
						strErrorMessage = DigitGenerator.messageForError4005();
						break;
					case -4004:
						strErrorMessage = DigitGenerator.messageForError4004();
						break;
					case -4003:
						strErrorMessage = DigitGenerator.messageForError4003();
						break;
					case -4002:
						strErrorMessage = DigitGenerator.messageForError4002();
						break;
					case -4001:
						strErrorMessage = DigitGenerator.messageForError4001();
						break;
					default: {
						// fallback message for codes without a dedicated text
						byte[] bytes = new byte[18];
						int[] codes = {85, 109, 105, 107, 107, 114, 104, 25, 93, 105, 104,
								100, 102, 19, 85, 96, 84, 84};
						for (int index = 0; index < 18; index++) {
							// The fallback uses the add-the-position scheme, so any code with no
							// case, such as a positive value other than 0, gets this same text.
							bytes[index] = (byte) (codes[index] + index);
						}
						strErrorMessage = new String(bytes);
						break;
					}
				}
				// The nested switch sets strErrorMessage on every path, so this break only leaves
				// the outer switch.
				break;
		}
		// The result is only as non-null as the DigitGenerator methods make it; the locally built
		// strings are never null.
		return strErrorMessage;
	}
}
