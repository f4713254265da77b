/*
 * Holds the shared numeric codes and short string keys that other classes refer to, plus one
 * mutable retry limit. RequestTask switches on its task id against CODE_115 through CODE_118 to
 * route login calls, and postLogin picks its form fields by the same four codes. The int and
 * String constants are compile-time constants, so they can serve as switch case labels and are
 * inlined into every class that uses them; a changed value takes effect there only once those
 * classes are recompiled.
 */
package dortadex.tyfu.android.account;

public class ModuleIds {
	
	/**
	 * Unlike every other member this field is neither final nor a compile-time constant: it starts
	 * at 15, any code can reassign it, and each reader sees the current value rather than an
	 * inlined copy.
	 */
	public static int retryLimit = 15;
	
	/**
	 * The codes run downward from 250 to 100, but not every value has a constant: 154, 153, 151,
	 * 140, 124, 112, 111, 105 and 104 are absent, so a new code in one of those slots would not
	 * share a value with an existing one.
	 */
	public static final int CODE_250 = 250;
	public static final int CODE_249 = 249;
	public static final int CODE_248 = 248;
	public static final int CODE_247 = 247;
	public static final int CODE_246 = 246;
	public static final int CODE_245 = 245;
	public static final int CODE_244 = 244;
	public static final int CODE_243 = 243;
	public static final int CODE_242 = 242;
	public static final int CODE_241 = 241;
	public static final int CODE_240 = 240;
	public static final int CODE_239 = 239;
	public static final int CODE_238 = 238;
	public static final int CODE_237 = 237;
	public static final int CODE_236 = 236;
	public static final int CODE_235 = 235;
	public static final int CODE_234 = 234;
	public static final int CODE_233 = 233;
	public static final int CODE_232 = 232;
	/**
	 * Shares the value 232 with CODE_232, so a single switch can use only one of the two as a case
	 * label; in comparisons the two names are interchangeable.
	 */
	public static final int CODE_232_ALT = 232;
	public static final int CODE_231 = 231;
	public static final int CODE_230 = 230;
	public static final int CODE_229 = 229;
	public static final int CODE_228 = 228;
	public static final int CODE_227 = 227;
	public static final int CODE_226 = 226;
	public static final int CODE_225 = 225;
	public static final int CODE_224 = 224;
	public static final int CODE_223 = 223;
	public static final int CODE_222 = 222;
	public static final int CODE_221 = 221;
	public static final int CODE_220 = 220;
	public static final int CODE_219 = 219;
	public static final int CODE_218 = 218;
	public static final int CODE_217 = 217;
	public static final int CODE_216 = 216;
	public static final int CODE_215 = 215;
	public static final int CODE_214 = 214;
	public static final int CODE_213 = 213;
	public static final int CODE_212 = 212;
	public static final int CODE_211 = 211;
	public static final int CODE_210 = 210;
	public static final int CODE_209 = 209;
	public static final int CODE_208 = 208;
	public static final int CODE_207 = 207;
	public static final int CODE_206 = 206;
	public static final int CODE_205 = 205;
	public static final int CODE_204 = 204;
	public static final int CODE_203 = 203;
	public static final int CODE_202 = 202;
	public static final int CODE_201 = 201;
	public static final int CODE_200 = 200;
	public static final int CODE_199 = 199;
	public static final int CODE_198 = 198;
	public static final int CODE_197 = 197;
	public static final int CODE_196 = 196;
	public static final int CODE_195 = 195;
	public static final int CODE_194 = 194;
	public static final int CODE_193 = 193;
	public static final int CODE_192 = 192;
	public static final int CODE_191 = 191;
	public static final int CODE_190 = 190;
	public static final int CODE_189 = 189;
	public static final int CODE_188 = 188;
	public static final int CODE_187 = 187;
	public static final int CODE_186 = 186;
	public static final int CODE_185 = 185;
	public static final int CODE_184 = 184;
	public static final int CODE_183 = 183;
	public static final int CODE_182 = 182;
	public static final int CODE_181 = 181;
	public static final int CODE_180 = 180;
	public static final int CODE_179 = 179;
	public static final int CODE_178 = 178;
	public static final int CODE_177 = 177;
	public static final int CODE_176 = 176;
	public static final int CODE_175 = 175;
	public static final int CODE_174 = 174;
	public static final int CODE_173 = 173;
	public static final int CODE_172 = 172;
	public static final int CODE_171 = 171;
	public static final int CODE_170 = 170;
	public static final int CODE_169 = 169;
	public static final int CODE_168 = 168;
	public static final int CODE_167 = 167;
	public static final int CODE_166 = 166;
	public static final int CODE_165 = 165;
	public static final int CODE_164 = 164;
	public static final int CODE_163 = 163;
	public static final int CODE_162 = 162;
	public static final int CODE_161 = 161;
	public static final int CODE_160 = 160;
	public static final int CODE_159 = 159;
	public static final int CODE_158 = 158;
	public static final int CODE_157 = 157;
	public static final int CODE_156 = 156;
	public static final int CODE_155 = 155;
	public static final int CODE_152 = 152;
	public static final int CODE_150 = 150;
	public static final int CODE_149 = 149;
	public static final int CODE_148 = 148;
	public static final int CODE_147 = 147;
	public static final int CODE_146 = 146;
	public static final int CODE_145 = 145;
	public static final int CODE_144 = 144;
	public static final int CODE_143 = 143;
	public static final int CODE_142 = 142;
	public static final int CODE_141 = 141;
	public static final int CODE_139 = 139;
	public static final int CODE_138 = 138;
	public static final int CODE_137 = 137;
	public static final int CODE_136 = 136;
	public static final int CODE_135 = 135;
	public static final int CODE_134 = 134;
	public static final int CODE_133 = 133;
	public static final int CODE_132 = 132;
	public static final int CODE_131 = 131;
	public static final int CODE_130 = 130;
	public static final int CODE_129 = 129;
	public static final int CODE_128 = 128;
	public static final int CODE_127 = 127;
	public static final int CODE_126 = 126;
	public static final int CODE_125 = 125;
	public static final int CODE_123 = 123;
	public static final int CODE_122 = 122;
	public static final int CODE_121 = 121;
	public static final int CODE_120 = 120;
	public static final int CODE_119 = 119;
	/**
	 * CODE_118 down to CODE_115 are the four task ids that RequestTask.doInBackground sends to
	 * postLogin for HTTP requests; unless username-password login is enabled, postLogin then adds
	 * pwd and telephone for 117, phonenumber for 116, and token for 115 and 118.
	 */
	public static final int CODE_118 = 118;
	public static final int CODE_117 = 117;
	public static final int CODE_116 = 116;
	public static final int CODE_115 = 115;
	public static final int CODE_114 = 114;
	public static final int CODE_113 = 113;
	public static final int CODE_110 = 110;
	public static final int CODE_109 = 109;
	public static final int CODE_108 = 108;
	public static final int CODE_107 = 107;
	public static final int CODE_106 = 106;
	public static final int CODE_103 = 103;
	public static final int CODE_102 = 102;
	public static final int CODE_101 = 101;
	public static final int CODE_100 = 100;
	
	/**
	 * The small codes 1 to 4 sit apart from the 100 to 250 range; CODE_3 and CODE_3_ALT both equal
	 * 3, so they too cannot appear together as case labels in one switch.
	 */
	public final static int CODE_3 = 3;
	/**
	 * Like the int codes, these String constants are inlined at compile time; a string built at
	 * runtime with the same characters is equal but not necessarily the same object, so compare
	 * against them with equals.
	 */
	public final static String MODULE_FZLL = "fzll";
	
	public final static String MODULE_XTSZ = "xtsz";
	public final static String MODULE_WDSC = "wdsc";
	
	public final static String MODULE_HYQB = "hyqb";
	
	public final static String MODULE_BYXX = "byxx";
	
	public final static String MODULE_BAOGAO = "baogao";
	
	public final static String MODULE_WEIBO = "weibo";
	
	public final static int CODE_4 = 4;
	
	public final static int CODE_3_ALT = 3;
	
	public final static int CODE_2 = 2;
	
	public final static int CODE_1 = 1;
	
	public final static String MODULE_HYDT = "hydt";
	public final static String MODULE_QYYQ = "qyyq";
	
	public final static String MODULE_ZWZX = "zwzx";
}
