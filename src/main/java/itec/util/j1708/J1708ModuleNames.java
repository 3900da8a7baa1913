/*
 * Turns a numeric module identifier into display text by choosing a message key and resolving it
 * through a shared Messages bundle bound to the Resources class. The class keeps no state besides
 * that bundle and has only a private constructor, so callers use its single static lookup. Low
 * identifiers are grouped into ranges that share one key, while 69 to 87, 111 and 128 to 250 each
 * get their own key. Any value that matches no case falls back to a default key.
 */
package itec.util.j1708;

import com.torriza.vei.adapter.Resources;

import itec.util.Messages;

public class J1708ModuleNames {
	/**
	 * Created once at class initialization. Every branch of getSAEName resolves its key through
	 * it, so the text returned depends on the bundle that Messages.getMessages builds for
	 * Resources, not on this class.
	 */
	private static final Messages msg = Messages.getMessages(Resources.class);

	// hide the constructor
	private J1708ModuleNames() {
		// do nothing
	}

	/**
	 * Returns the text for the key chosen from mid. The key is always the prefix J1708ModuleNames.
	 * followed by a number or by default. No range check happens before the switch, so negatives
	 * and values above 250 reach the default branch. For example, mid 3 resolves
	 * J1708ModuleNames.7, and mid 300 resolves J1708ModuleNames.default.
	 */
	public static String getSAEName(int mid) {
		// Fall-through labels form contiguous ranges that share one return. The shared key is
		// named after the highest value in the range, so 0 through 7 all map to key 7. A new label
		// placed inside a range without its own return silently joins that range.
		switch(mid) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
			// The result is whatever msg.msg yields for the key. This method neither caches nor
			// inspects it, so what a missing bundle entry produces depends entirely on Messages.
			return msg.msg("J1708ModuleNames.7");
		case 8:
		case 9:
		case 10:
		case 11:
			// 8 to 11 share key 11. If a range's last label changes, the key text no longer
			// follows the highest-value naming unless it is edited together with the bundle
			// entries.
			return msg.msg("J1708ModuleNames.11");
		case 12:
		case 13:
			return msg.msg("J1708ModuleNames.13");
		case 14:
		case 15:
			return msg.msg("J1708ModuleNames.15");
		case 16:
		case 17:
			return msg.msg("J1708ModuleNames.17");
		case 18:
		case 19:
			return msg.msg("J1708ModuleNames.19");
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
		case 27:
			// 20 through 27 share key 27. At eight values this is one of the three widest groups,
			// along with 0 to 7 and 48 to 55.
			return msg.msg("J1708ModuleNames.27");
		case 28:
		case 29:
			return msg.msg("J1708ModuleNames.29");
		case 30:
		case 31:
		case 32:
			// 30 to 32 share key 32. Group widths in this section vary from two to eight values,
			// so each group has to be read from its labels rather than assumed.
			return msg.msg("J1708ModuleNames.32");
		case 33:
		case 34:
		case 35:
			return msg.msg("J1708ModuleNames.35");
		case 36:
		case 37:
		case 38:
		case 39:
		case 40:
			return msg.msg("J1708ModuleNames.40");
		case 41:
		case 42:
		case 43:
		case 44:
		case 45:
			return msg.msg("J1708ModuleNames.45");
		case 46:
		case 47:
			return msg.msg("J1708ModuleNames.47");
		case 48:
		case 49:
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
			return msg.msg("J1708ModuleNames.55");
		case 56:
		case 57:
		case 58:
		case 59:
		case 60:
		case 61:
			return msg.msg("J1708ModuleNames.61");
		case 62:
		case 63:
			return msg.msg("J1708ModuleNames.63");
		case 64:
		case 65:
		case 66:
		case 67:
		case 68:
			return msg.msg("J1708ModuleNames.68");
		// Grouping stops here. Each value from 69 to 87 returns a key equal to itself, so mid 75
		// resolves J1708ModuleNames.75.
		case 69:
			return msg.msg("J1708ModuleNames.69");
		case 70:
			return msg.msg("J1708ModuleNames.70");
		case 71:
			return msg.msg("J1708ModuleNames.71");
		case 72:
			return msg.msg("J1708ModuleNames.72");
		case 73:
			return msg.msg("J1708ModuleNames.73");
		case 74:
			return msg.msg("J1708ModuleNames.74");
		case 75:
			return msg.msg("J1708ModuleNames.75");
		case 76:
			return msg.msg("J1708ModuleNames.76");
		case 77:
			return msg.msg("J1708ModuleNames.77");
		case 78:
			return msg.msg("J1708ModuleNames.78");
		case 79:
			return msg.msg("J1708ModuleNames.79");
		case 80:
			return msg.msg("J1708ModuleNames.80");
		case 81:
			return msg.msg("J1708ModuleNames.81");
		case 82:
			return msg.msg("J1708ModuleNames.82");
		case 83:
			return msg.msg("J1708ModuleNames.83");
		case 84:
			return msg.msg("J1708ModuleNames.84");
		case 85:
			return msg.msg("J1708ModuleNames.85");
		case 86:
			return msg.msg("J1708ModuleNames.86");
		case 87:
			return msg.msg("J1708ModuleNames.87");
		// 111 is the only value mapped between 88 and 127. Every other value in that gap, such as
		// 100 or 120, falls to the default key.
		case 111:
			return msg.msg("J1708ModuleNames.111");
		// From 128 to 250 every value has its own case and a key with the same number. The
		// trailing comments give each value in hexadecimal, for example 0x80 = 8 × 16 = 128.
		case 128:  // 0x80
			return msg.msg("J1708ModuleNames.128");
		case 129:  // 0x81
			return msg.msg("J1708ModuleNames.129");
		case 130:  // 0x82
			return msg.msg("J1708ModuleNames.130");
		case 131:  // 0x83
			return msg.msg("J1708ModuleNames.131");
		case 132:  // 0x84
			return msg.msg("J1708ModuleNames.132");
		case 133:  // 0x85
			return msg.msg("J1708ModuleNames.133");
		case 134:  // 0x86
			return msg.msg("J1708ModuleNames.134");
		case 135:  // 0x87
			return msg.msg("J1708ModuleNames.135");
		case 136:  // 0x88
			return msg.msg("J1708ModuleNames.136");
		case 137:  // 0x89
			return msg.msg("J1708ModuleNames.137");
		case 138:  // 0x8A
			return msg.msg("J1708ModuleNames.138");
		case 139:  // 0x8B
			return msg.msg("J1708ModuleNames.139");
		case 140:  // 0x8C
			return msg.msg("J1708ModuleNames.140");
		case 141:  // 0x8D
			return msg.msg("J1708ModuleNames.141");
		case 142:  // 0x8E
			return msg.msg("J1708ModuleNames.142");
		case 143:  // 0x8F
			return msg.msg("J1708ModuleNames.143");
		case 144:  // 0x90
			return msg.msg("J1708ModuleNames.144");
		case 145:  // 0x91
			return msg.msg("J1708ModuleNames.145");
		case 146:  // 0x92
			return msg.msg("J1708ModuleNames.146");
		case 147:  // 0x93
			return msg.msg("J1708ModuleNames.147");
		case 148:  // 0x94
			return msg.msg("J1708ModuleNames.148");
		case 149:  // 0x95
			return msg.msg("J1708ModuleNames.149");
		case 150:  // 0x96
			return msg.msg("J1708ModuleNames.150");
		case 151:  // 0x97
			return msg.msg("J1708ModuleNames.151");
		case 152:  // 0x98
			return msg.msg("J1708ModuleNames.152");
		case 153:  // 0x99
			return msg.msg("J1708ModuleNames.153");
		case 154:  // 0x9A
			return msg.msg("J1708ModuleNames.154");
		case 155:  // 0x9B
			return msg.msg("J1708ModuleNames.155");
		// The key stays in step with the case value, so mid 156 (0x9C) resolves
		// J1708ModuleNames.156. Renumbering a case means its key string must change with it.
		case 156:  // 0x9C
			return msg.msg("J1708ModuleNames.156");
		case 157:  // 0x9D
			return msg.msg("J1708ModuleNames.157");
		case 158:  // 0x9E
			return msg.msg("J1708ModuleNames.158");
		case 159:  // 0x9F
			return msg.msg("J1708ModuleNames.159");
		case 160:  // 0xA0
			return msg.msg("J1708ModuleNames.160");
		case 161:  // 0xA1
			return msg.msg("J1708ModuleNames.161");
		case 162:  // 0xA2
			return msg.msg("J1708ModuleNames.162");
		case 163:  // 0xA3
			return msg.msg("J1708ModuleNames.163");
		case 164:  // 0xA4
			return msg.msg("J1708ModuleNames.164");
		case 165:  // 0xA5
			return msg.msg("J1708ModuleNames.165");
		case 166:  // 0xA6
			return msg.msg("J1708ModuleNames.166");
		case 167:  // 0xA7
			return msg.msg("J1708ModuleNames.167");
		case 168:  // 0xA8
			return msg.msg("J1708ModuleNames.168");
		case 169:  // 0xA9
			return msg.msg("J1708ModuleNames.169");
		case 170:  // 0xAA
			return msg.msg("J1708ModuleNames.170");
		case 171:  // 0xAB
			return msg.msg("J1708ModuleNames.171");
		case 172:  // 0xAC
			return msg.msg("J1708ModuleNames.172");
		case 173:  // 0xAD
			return msg.msg("J1708ModuleNames.173");
		case 174:  // 0xAE
			return msg.msg("J1708ModuleNames.174");
		case 175:  // 0xAF
			return msg.msg("J1708ModuleNames.175");
		case 176:  // 0xB0
			return msg.msg("J1708ModuleNames.176");
		case 177:  // 0xB1
			return msg.msg("J1708ModuleNames.177");
		case 178:  // 0xB2
			return msg.msg("J1708ModuleNames.178");
		case 179:  // 0xB3
			return msg.msg("J1708ModuleNames.179");
		case 180:  // 0xB4
			return msg.msg("J1708ModuleNames.180");
		case 181:  // 0xB5
			return msg.msg("J1708ModuleNames.181");
		case 182:  // 0xB6
			return msg.msg("J1708ModuleNames.182");
		case 183:  // 0xB7
			return msg.msg("J1708ModuleNames.183");
		case 184:  // 0xB8
			return msg.msg("J1708ModuleNames.184");
		case 185:  // 0xB9
			return msg.msg("J1708ModuleNames.185");
		case 186:  // 0xBA
			return msg.msg("J1708ModuleNames.186");
		case 187:  // 0xBB
			return msg.msg("J1708ModuleNames.187");
		case 188:  // 0xBC
			return msg.msg("J1708ModuleNames.188");
		case 189:  // 0xBD
			return msg.msg("J1708ModuleNames.189");
		case 190:  // 0xBE
			return msg.msg("J1708ModuleNames.190");
		case 191:  // 0xBF
			return msg.msg("J1708ModuleNames.191");
		case 192:  // 0xC0
			return msg.msg("J1708ModuleNames.192");
		case 193:  // 0xC1
			return msg.msg("J1708ModuleNames.193");
		case 194:  // 0xC2
			return msg.msg("J1708ModuleNames.194");
		case 195:  // 0xC3
			return msg.msg("J1708ModuleNames.195");
		case 196:  // 0xC4
			return msg.msg("J1708ModuleNames.196");
		case 197:  // 0xC5
			return msg.msg("J1708ModuleNames.197");
		case 198:  // 0xC6
			return msg.msg("J1708ModuleNames.198");
		case 199:  // 0xC7
			return msg.msg("J1708ModuleNames.199");
		case 200:  // 0xC8
			return msg.msg("J1708ModuleNames.200");
		case 201:  // 0xC9
			return msg.msg("J1708ModuleNames.201");
		case 202:  // 0xCA
			return msg.msg("J1708ModuleNames.202");
		case 203:  // 0xCB
			return msg.msg("J1708ModuleNames.203");
		case 204:  // 0xCC
			return msg.msg("J1708ModuleNames.204");
		case 205:  // 0xCD
			return msg.msg("J1708ModuleNames.205");
		case 206:  // 0xCE
			return msg.msg("J1708ModuleNames.206");
		case 207:  // 0xCF
			return msg.msg("J1708ModuleNames.207");
		case 208:  // 0xD0
			return msg.msg("J1708ModuleNames.208");
		case 209:  // 0xD1
			return msg.msg("J1708ModuleNames.209");
		case 210:  // 0xD2
			return msg.msg("J1708ModuleNames.210");
		case 211:  // 0xD3
			return msg.msg("J1708ModuleNames.211");
		case 212:  // 0xD4
			return msg.msg("J1708ModuleNames.212");
		case 213:  // 0xD5
			return msg.msg("J1708ModuleNames.213");
		case 214:  // 0xD6
			return msg.msg("J1708ModuleNames.214");
		case 215:  // 0xD7
			return msg.msg("J1708ModuleNames.215");
		case 216:  // 0xD8
			return msg.msg("J1708ModuleNames.216");
		case 217:  // 0xD9
			return msg.msg("J1708ModuleNames.217");
		case 218:  // 0xDA
			return msg.msg("J1708ModuleNames.218");
		case 219:  // 0xDB
			return msg.msg("J1708ModuleNames.219");
		case 220:  // 0xDC
			return msg.msg("J1708ModuleNames.220");
		case 221:  // 0xDD
			return msg.msg("J1708ModuleNames.221");
		case 222:  // 0xDE
			return msg.msg("J1708ModuleNames.222");
		case 223:  // 0xDF
			return msg.msg("J1708ModuleNames.223");
		case 224:  // 0xE0
			return msg.msg("J1708ModuleNames.224");
		case 225:  // 0xE1
			return msg.msg("J1708ModuleNames.225");
		case 226:  // 0xE2
			return msg.msg("J1708ModuleNames.226");
		case 227:  // 0xE3
			return msg.msg("J1708ModuleNames.227");
		case 228:  // 0xE4
			return msg.msg("J1708ModuleNames.228");
		case 229:  // 0xE5
			return msg.msg("J1708ModuleNames.229");
		case 230:  // 0xE6
			return msg.msg("J1708ModuleNames.230");
		case 231:  // 0xE7
			return msg.msg("J1708ModuleNames.231");
		case 232:  // 0xE8
			return msg.msg("J1708ModuleNames.232");
		case 233:  // 0xE9
			return msg.msg("J1708ModuleNames.233");
		case 234:  // 0xEA
			return msg.msg("J1708ModuleNames.234");
		case 235:  // 0xEB
			return msg.msg("J1708ModuleNames.235");
		case 236:  // 0xEC
			return msg.msg("J1708ModuleNames.236");
		case 237:  // 0xED
			return msg.msg("J1708ModuleNames.237");
		case 238:  // 0xEE
			return msg.msg("J1708ModuleNames.238");
		case 239:  // 0xEF
			return msg.msg("J1708ModuleNames.239");
		case 240:  // 0xF0
			return msg.msg("J1708ModuleNames.240");
		case 241:  // 0xF1
			return msg.msg("J1708ModuleNames.241");
		case 242:  // 0xF2
			return msg.msg("J1708ModuleNames.242");
		case 243:  // 0xF3
			return msg.msg("J1708ModuleNames.243");
		case 244:  // 0xF4
			return msg.msg("J1708ModuleNames.244");
		case 245:  // 0xF5
			return msg.msg("J1708ModuleNames.245");
		case 246:  // 0xF6
			return msg.msg("J1708ModuleNames.246");
		case 247:  // 0xF7
			return msg.msg("J1708ModuleNames.247");
		case 248:  // 0xF8
			return msg.msg("J1708ModuleNames.248");
		case 249:  // 0xF9
			return msg.msg("J1708ModuleNames.249");
		// 250 (0xFA) is the highest mapped value. 251 and above go to the default branch.
		case 250:  // 0xFA
			return msg.msg("J1708ModuleNames.250");
		// Catches every int not listed above, including negatives, the gaps 88 to 110 and 112 to
		// 127, and values above 250. As a result, every input leads to some bundle lookup.
		default:
			return msg.msg("J1708ModuleNames.default");
		}
	}
}
