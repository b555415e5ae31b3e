/*
 * Applies one fixed block of bitwise logic to the wires of a shared CipherState and overwrites
 * many of them in place, so any later step that reads the same state sees the new values. Every
 * statement combines whole wire values with &, |, ^ and ~, so each bit position is computed by the
 * same formula independently of the others, and one call evaluates the circuit for as many
 * parallel lanes as a wire holds bits. The constructor binds the state object, and process then
 * runs straight-line code with no branches or loops, so every call executes the same sequence of
 * operations whatever the wire values are. Statement order matters throughout, because many wires
 * serve as scratch registers and are reassigned several times.
 */
package unnamed;

/**
 * Fixed bitsliced boolean circuit that updates the shared wire state in place.
 * The byte array arguments are not read or written by this step.
 */
final class BitsliceRound2 implements RoundFunction {

	/**
	 * The constructor stores the caller's reference rather than a copy, so every assignment in
	 * process changes the very CipherState object that other holders of that reference see.
	 */
	private CipherState s;

	/**
	 * A null state is accepted here, but process then throws NullPointerException on its first
	 * wire access.
	 */
	BitsliceRound2(CipherState state) {
		this.s = state;
	}

	/**
	 * Wires read before their first assignment in this method hold whatever the state held on
	 * entry. Every assignment discards the previous value unless the wire also appears on the
	 * right-hand side, so calling process again feeds the updated wires back in as new inputs.
	 */
	@Override
	public final void process(byte[] in, byte[] out) {
		// These four lines compute wire1 = (((wire26 & wire66) ^ wire139) | wire42) & ~wire124 one
		// operation at a time. In a lane where wire26=1, wire66=1, wire139=0, wire42=0 and
		// wire124=0, the steps give 1, 1, 1, 1. Setting wire124=1 in that lane forces the result
		// to 0 at the last step.
		s.wire1 = s.wire26 & s.wire66;
		s.wire1 = s.wire139 ^ s.wire1;
		s.wire1 = s.wire1 | s.wire42;
		s.wire1 = s.wire1 & ~s.wire124;
		// wire26 & ~wire4 is built again a few lines below instead of being kept, because wire177
		// is folded onward into wire144 and wire1 first.
		s.wire177 = s.wire26 & ~s.wire4;
		s.wire177 = s.wire50 ^ s.wire177;
		// The form "target = computed ^ target" keeps the old stored value inside the new one. It
		// recurs throughout and differs from a plain assignment, which discards the old value.
		s.wire144 = s.wire177 ^ s.wire144;
		s.wire1 = s.wire144 ^ s.wire1;
		// wire181 is both input and output here: the AND reads its entry value before the XOR
		// chain replaces it.
		s.wire181 = s.wire26 & ~s.wire181;
		s.wire181 = s.wire184 ^ s.wire181;
		s.wire138 = s.wire181 ^ s.wire138;
		// wire174 must absorb wire138 before the next line reuses wire138 as scratch. Moving that
		// reassignment up would change wire174.
		s.wire174 = s.wire138 ^ s.wire174;
		s.wire138 = s.wire26 & ~s.wire4;
		s.wire138 = s.wire66 ^ s.wire138;
		s.wire100 = s.wire138 ^ s.wire100;
		s.wire148 = s.wire100 ^ s.wire148;
		// Same three-step shape as the wire138 and wire177 groups: a masked wire26 term is XORed
		// into one stored wire, and that result is XORed into the next stored wire.
		s.wire100 = s.wire26 & ~s.wire50;
		s.wire44 = s.wire100 ^ s.wire44;
		s.wire64 = s.wire44 ^ s.wire64;
		// wire139 is updated twice. Its first form, wire180 ^ (wire26 & wire139), is XORed into
		// wire168 before the second form masks it with wire42 and XORs in wire71, so wire168
		// depends only on the first form.
		s.wire139 = s.wire26 & s.wire139;
		s.wire139 = s.wire180 ^ s.wire139;
		s.wire168 = s.wire139 ^ s.wire168;
		s.wire139 = s.wire42 & s.wire139;
		s.wire139 = s.wire71 ^ s.wire139;
		// Taken together, wire186 becomes wire168 ^ (wire124 | (wire127 ^ (wire42 & ~(wire186 ^
		// wire26)))). It uses the wire168 just updated above.
		s.wire186 = s.wire186 ^ s.wire26;
		s.wire186 = s.wire42 & ~s.wire186;
		s.wire186 = s.wire127 ^ s.wire186;
		s.wire186 = s.wire124 | s.wire186;
		s.wire186 = s.wire168 ^ s.wire186;
		// This XOR chain leaves wire5 equal to the entry XOR of wire122, wire128, wire101, wire82
		// and wire5, and also updates the three intermediate wires. wire5 then serves as an
		// operand of most of the terms below.
		s.wire128 = s.wire122 ^ s.wire128;
		s.wire101 = s.wire128 ^ s.wire101;
		s.wire82 = s.wire101 ^ s.wire82;
		s.wire5 = s.wire82 ^ s.wire5;
		// The block below rebuilds wire82, wire101, wire128, wire122, wire168, wire127, wire71 and
		// wire180 as scratch terms from wire5, wire21, wire37 and wire29. Their previous values
		// are no longer read; wire165 alone accumulates.
		s.wire82 = s.wire21 | s.wire5;
		s.wire101 = s.wire37 | s.wire82;
		s.wire128 = s.wire82 & ~s.wire21;
		s.wire82 = s.wire82 & ~s.wire37;
		s.wire82 = s.wire5 ^ s.wire82;
		// The term wire37 | wire122 is formed separately for wire168 and for wire128 because each
		// copy is combined differently right after.
		s.wire122 = s.wire5 & s.wire21;
		s.wire168 = s.wire37 | s.wire122;
		s.wire168 = s.wire128 ^ s.wire168;
		s.wire165 = s.wire168 ^ s.wire165;
		s.wire128 = s.wire37 | s.wire122;
		// wire122 ^ (wire37 | wire122) equals wire37 & ~wire122 in every lane: wire37=1 with
		// wire122=0 gives 1, and wire122=1 gives 0.
		s.wire128 = s.wire122 ^ s.wire128;
		s.wire127 = s.wire122 & ~s.wire37;
		s.wire71 = s.wire37 | s.wire122;
		s.wire71 = s.wire29 & s.wire71;
		s.wire180 = s.wire122 & ~s.wire37;
		// After these steps wire180 equals wire29 & ~(wire122 & wire37). For example, wire122=1,
		// wire37=1 and wire29=1 gives 0, while wire37=0 leaves wire29 unchanged.
		s.wire180 = s.wire122 ^ s.wire180;
		s.wire180 = s.wire29 & ~s.wire180;
		// wire122 is free for reuse once its value above has been consumed. From here on, terms
		// are built from wire154, wire5, wire33 and wire121.
		s.wire122 = s.wire154 & ~s.wire5;
		s.wire49 = s.wire122 ^ s.wire49;
		s.wire49 = s.wire121 | s.wire49;
		s.wire44 = s.wire33 & ~s.wire122;
		// wire122 ^ (wire33 & ~wire122) equals wire33 | wire122 in each lane, which the next line
		// then masks off where wire121 is 1.
		s.wire44 = s.wire122 ^ s.wire44;
		s.wire44 = s.wire44 & ~s.wire121;
		s.wire100 = s.wire33 & ~s.wire122;
		s.wire100 = s.wire5 ^ s.wire100;
		s.wire49 = s.wire100 ^ s.wire49;
		// wire33 & ~wire122 is formed three times because each copy is overwritten by a different
		// follow-up. This last bare copy in wire100 stays untouched until it is XORed with wire91
		// further down.
		s.wire100 = s.wire33 & ~s.wire122;
		s.wire138 = s.wire5 | s.wire122;
		s.wire66 = s.wire138 & ~s.wire121;
		s.wire28 = s.wire138 ^ s.wire28;
		s.wire181 = s.wire138 ^ s.wire33;
		s.wire138 = s.wire33 & s.wire138;
		s.wire138 = s.wire122 ^ s.wire138;
		s.wire184 = s.wire138 & ~s.wire121;
		s.wire144 = s.wire33 & ~s.wire5;
		s.wire177 = s.wire121 | s.wire144;
		s.wire177 = s.wire181 ^ s.wire177;
		s.wire177 = s.wire51 | s.wire177;
		// wire181 = wire5 ^ wire21 feeds the wire52, wire166, wire101 and wire128 terms that
		// follow, and wire127 also absorbs it.
		s.wire181 = s.wire5 ^ s.wire21;
		s.wire52 = s.wire181 & ~s.wire37;
		s.wire52 = s.wire5 ^ s.wire52;
		s.wire166 = s.wire29 & ~s.wire181;
		s.wire166 = s.wire82 ^ s.wire166;
		s.wire166 = s.wire84 & ~s.wire166;
		s.wire101 = s.wire181 ^ s.wire101;
		s.wire101 = s.wire29 & ~s.wire101;
		s.wire101 = s.wire52 ^ s.wire101;
		// This recomputes the same wire181 & ~wire37 as before, because the earlier copy already
		// had wire5 folded in. This one takes wire21 instead.
		s.wire52 = s.wire181 & ~s.wire37;
		s.wire52 = s.wire21 ^ s.wire52;
		s.wire82 = s.wire29 & ~s.wire52;
		s.wire82 = s.wire5 ^ s.wire82;
		s.wire82 = s.wire84 & s.wire82;
		s.wire82 = s.wire165 ^ s.wire82;
		s.wire52 = s.wire29 & ~s.wire52;
		s.wire52 = s.wire128 ^ s.wire52;
		s.wire52 = s.wire84 & ~s.wire52;
		s.wire128 = s.wire29 & ~s.wire181;
		s.wire128 = s.wire168 ^ s.wire128;
		s.wire128 = s.wire84 & s.wire128;
		s.wire128 = s.wire101 ^ s.wire128;
		// wire101 must read wire128 before the next line narrows wire128 to wire128 & wire121.
		// Swapping the two lines would change wire101.
		s.wire101 = s.wire121 | s.wire128;
		s.wire128 = s.wire128 & s.wire121;
		s.wire127 = s.wire181 ^ s.wire127;
		s.wire180 = s.wire127 ^ s.wire180;
		s.wire166 = s.wire180 ^ s.wire166;
		// wire166 is used in two forms: ORed with wire121 for the wire108 path, and ANDed with
		// wire121 for the wire164 path. The OR form must be read before wire166 is reassigned.
		s.wire180 = s.wire121 | s.wire166;
		s.wire180 = s.wire82 ^ s.wire180;
		s.wire108 = s.wire180 ^ s.wire108;
		// This wire180 value, wire93 ^ the updated wire108, is kept untouched until the wire132
		// block far below XORs it into a wire162 term.
		s.wire180 = s.wire93 ^ s.wire108;
		s.wire166 = s.wire121 & s.wire166;
		s.wire166 = s.wire82 ^ s.wire166;
		s.wire164 = s.wire166 ^ s.wire164;
		// The updated wire164 acts as a per-lane selector here. Masks such as wire164 & wire119,
		// wire164 & ~wire6 and wire83 & ~wire164 decide, lane by lane, whether a stored wire
		// contributes to the result.
		s.wire119 = s.wire164 & s.wire119;
		s.wire119 = s.wire131 ^ s.wire119;
		s.wire41 = s.wire119 ^ s.wire41;
		// wire119 and wire131 are both reassigned only after the previous line and the wire119 XOR
		// chain have consumed their old values.
		s.wire119 = s.wire164 ^ s.wire38;
		s.wire131 = s.wire38 & s.wire164;
		s.wire6 = s.wire164 & ~s.wire6;
		s.wire6 = s.wire173 ^ s.wire6;
		s.wire84 = s.wire6 ^ s.wire84;
		s.wire6 = s.wire38 & ~s.wire164;
		s.wire173 = s.wire38 & ~s.wire164;
		s.wire58 = s.wire164 & ~s.wire58;
		s.wire58 = s.wire172 ^ s.wire58;
		s.wire31 = s.wire58 ^ s.wire31;
		s.wire58 = s.wire38 & s.wire164;
		// wire83 becomes ((wire83 & ~wire164) ^ wire172) ^ wire154, and it is used later together
		// with wire97 as a two-input source.
		s.wire83 = s.wire83 & ~s.wire164;
		s.wire83 = s.wire172 ^ s.wire83;
		s.wire83 = s.wire83 ^ s.wire154;
		s.wire71 = s.wire127 ^ s.wire71;
		s.wire52 = s.wire71 ^ s.wire52;
		s.wire101 = s.wire52 ^ s.wire101;
		s.wire34 = s.wire101 ^ s.wire34;
		// The newly updated wire34 gates wire148, wire174 and wire64 in turn. Each gated value is
		// XORed with a partner and accumulated into wire161, wire7 or wire47.
		s.wire148 = s.wire34 & s.wire148;
		s.wire148 = s.wire68 ^ s.wire148;
		s.wire161 = s.wire148 ^ s.wire161;
		s.wire174 = s.wire34 & s.wire174;
		s.wire174 = s.wire186 ^ s.wire174;
		s.wire7 = s.wire174 ^ s.wire7;
		s.wire64 = s.wire34 & ~s.wire64;
		s.wire64 = s.wire74 ^ s.wire64;
		s.wire47 = s.wire64 ^ s.wire47;
		// Four copies of wire47 & wire31 are taken. Further down each one is XORed into a
		// different expression: wire186 with wire39, wire74 with wire167, wire174 with wire100,
		// and wire64 with wire155.
		s.wire64 = s.wire47 & s.wire31;
		s.wire74 = s.wire47 & s.wire31;
		s.wire174 = s.wire47 & s.wire31;
		s.wire186 = s.wire47 & s.wire31;
		// wire139 = wire1 ^ (wire34 & ~wire139) uses the wire1 built at the top of the method, and
		// the result is accumulated into wire21.
		s.wire139 = s.wire34 & ~s.wire139;
		s.wire139 = s.wire1 ^ s.wire139;
		s.wire21 = s.wire139 ^ s.wire21;
		// wire139 now becomes wire84 | wire21, using both freshly updated wires. It then stays
		// unchanged until the wire5 block near the end XORs it with wire114.
		s.wire139 = s.wire84 | s.wire21;
		s.wire128 = s.wire52 ^ s.wire128;
		s.wire149 = s.wire128 ^ s.wire149;
		// In this block wire149 selects lane by lane. For example, wire114 = wire171 ^ (wire114 &
		// wire149): a lane with wire149=0 yields wire171, and a lane with wire149=1 and wire114=1
		// yields wire171 ^ 1. wire2 then gates each result with | or & ~.
		s.wire114 = s.wire114 & s.wire149;
		s.wire114 = s.wire171 ^ s.wire114;
		s.wire60 = s.wire60 & s.wire149;
		s.wire60 = s.wire97 ^ s.wire60;
		s.wire60 = s.wire60 & ~s.wire2;
		s.wire60 = s.wire114 ^ s.wire60;
		s.wire114 = s.wire149 & ~s.wire81;
		s.wire114 = s.wire175 ^ s.wire114;
		s.wire114 = s.wire114 | s.wire2;
		s.wire175 = s.wire149 & ~s.wire142;
		s.wire175 = s.wire19 ^ s.wire175;
		s.wire175 = s.wire175 | s.wire2;
		s.wire94 = s.wire149 & ~s.wire94;
		s.wire94 = s.wire142 ^ s.wire94;
		s.wire94 = s.wire2 & s.wire94;
		s.wire56 = s.wire56 & s.wire149;
		s.wire56 = s.wire40 ^ s.wire56;
		// wire171 can be reassigned only here, after its entry value was read by the first wire114
		// term.
		s.wire171 = s.wire149 | s.wire171;
		s.wire171 = s.wire81 ^ s.wire171;
		s.wire114 = s.wire171 ^ s.wire114;
		s.wire94 = s.wire171 ^ s.wire94;
		s.wire102 = s.wire102 ^ s.wire149;
		s.wire175 = s.wire102 ^ s.wire175;
		s.wire167 = s.wire149 & s.wire167;
		s.wire167 = s.wire97 ^ s.wire167;
		s.wire167 = s.wire167 | s.wire2;
		s.wire167 = s.wire56 ^ s.wire167;
		s.wire56 = s.wire19 & ~s.wire149;
		s.wire56 = s.wire2 | s.wire56;
		// wire97 is overwritten only after both wire60 and wire167 have read its entry value.
		s.wire97 = s.wire149 & ~s.wire97;
		s.wire97 = s.wire95 ^ s.wire97;
		s.wire56 = s.wire97 ^ s.wire56;
		s.wire97 = s.wire149 & ~s.wire24;
		s.wire97 = s.wire72 ^ s.wire97;
		s.wire97 = s.wire97 & ~s.wire2;
		// wire19 absorbs wire149 only after wire175 and wire56 have read the old wire19.
		s.wire19 = s.wire19 ^ s.wire149;
		s.wire97 = s.wire19 ^ s.wire97;
		s.wire136 = s.wire149 & ~s.wire136;
		s.wire136 = s.wire158 ^ s.wire136;
		s.wire136 = s.wire2 | s.wire136;
		s.wire183 = s.wire149 & s.wire183;
		s.wire183 = s.wire185 ^ s.wire183;
		s.wire136 = s.wire183 ^ s.wire136;
		s.wire183 = s.wire33 & ~s.wire5;
		s.wire185 = s.wire33 & ~s.wire5;
		s.wire185 = s.wire122 ^ s.wire185;
		s.wire185 = s.wire185 & ~s.wire121;
		// wire158 first holds wire154 | wire5 for the three wire33 & ~wire158 copies, and only
		// then is it reassigned to wire154 & wire5.
		s.wire158 = s.wire154 | s.wire5;
		s.wire19 = s.wire33 & ~s.wire158;
		s.wire72 = s.wire33 & ~s.wire158;
		s.wire72 = s.wire122 ^ s.wire72;
		s.wire122 = s.wire33 & ~s.wire158;
		s.wire122 = s.wire158 ^ s.wire122;
		s.wire158 = s.wire154 & s.wire5;
		// wire95 = wire5 & ~wire154 drives the group that follows, which builds wire185, wire49,
		// wire177, wire171, wire66 and wire102 with wire51 as an OR mask.
		s.wire95 = s.wire5 & ~s.wire154;
		s.wire185 = s.wire95 ^ s.wire185;
		s.wire185 = s.wire51 | s.wire185;
		s.wire185 = s.wire49 ^ s.wire185;
		s.wire49 = s.wire33 & ~s.wire95;
		s.wire49 = s.wire95 ^ s.wire49;
		s.wire49 = s.wire121 & ~s.wire49;
		s.wire49 = s.wire144 ^ s.wire49;
		s.wire49 = s.wire51 | s.wire49;
		// wire5 & ~wire95 equals wire5 & wire154. For example, wire5=1 and wire154=0 gives
		// wire95=1 and so 0 here, while wire154=1 gives 1.
		s.wire144 = s.wire5 & ~s.wire95;
		s.wire102 = s.wire121 | s.wire144;
		s.wire91 = s.wire144 ^ s.wire91;
		s.wire177 = s.wire91 ^ s.wire177;
		s.wire91 = s.wire33 & s.wire95;
		s.wire91 = s.wire95 ^ s.wire91;
		s.wire171 = s.wire91 & s.wire121;
		s.wire171 = s.wire144 ^ s.wire171;
		s.wire171 = s.wire51 | s.wire171;
		s.wire66 = s.wire91 ^ s.wire66;
		s.wire66 = s.wire51 | s.wire66;
		s.wire144 = s.wire121 | s.wire91;
		s.wire144 = s.wire138 ^ s.wire144;
		s.wire171 = s.wire144 ^ s.wire171;
		s.wire102 = s.wire91 ^ s.wire102;
		s.wire102 = s.wire102 & ~s.wire51;
		// wire91 = wire154 ^ wire5 keeps this value through to the end of the method and is read
		// by the wire100, wire19, wire183, wire44 and wire166 terms and by the final statement.
		s.wire91 = s.wire154 ^ s.wire5;
		s.wire100 = s.wire91 ^ s.wire100;
		s.wire100 = s.wire100 & ~s.wire121;
		s.wire100 = s.wire122 ^ s.wire100;
		s.wire102 = s.wire100 ^ s.wire102;
		// In a lane where wire123=0 the result is wire171. Where wire123=1 it is wire171 ^
		// ~(wire100 ^ wire102).
		s.wire102 = s.wire123 & ~s.wire102;
		s.wire102 = s.wire171 ^ s.wire102;
		// The updated wire135 joins wire26, wire10, wire34, wire105 and wire2 in the group below,
		// which ends in wire37, wire89, wire67, wire134, wire15, wire39 and wire45.
		s.wire135 = s.wire102 ^ s.wire135;
		s.wire102 = s.wire26 & s.wire135;
		s.wire102 = s.wire102 & ~s.wire34;
		s.wire102 = s.wire105 | s.wire102;
		s.wire171 = s.wire10 ^ s.wire135;
		s.wire100 = s.wire26 & s.wire171;
		s.wire122 = s.wire171 ^ s.wire26;
		// wire144 = wire10 & ~wire135. Two separate copies of wire26 & wire144 are then taken for
		// wire138 and wire142.
		s.wire144 = s.wire10 & ~s.wire135;
		s.wire138 = s.wire26 & s.wire144;
		s.wire138 = s.wire10 ^ s.wire138;
		s.wire81 = s.wire138 | s.wire34;
		s.wire81 = s.wire10 ^ s.wire81;
		s.wire81 = s.wire105 | s.wire81;
		s.wire142 = s.wire26 & s.wire144;
		s.wire128 = s.wire34 & ~s.wire142;
		s.wire128 = s.wire10 ^ s.wire128;
		s.wire52 = s.wire34 & ~s.wire142;
		s.wire52 = s.wire171 ^ s.wire52;
		s.wire142 = s.wire34 & s.wire142;
		s.wire142 = s.wire26 ^ s.wire142;
		s.wire142 = s.wire142 & ~s.wire105;
		s.wire142 = s.wire52 ^ s.wire142;
		s.wire52 = s.wire26 & ~s.wire144;
		s.wire52 = s.wire135 ^ s.wire52;
		s.wire1 = s.wire26 & ~s.wire135;
		// wire135 ^ (wire26 & ~wire135) equals wire26 | wire135. wire148 reads the masked form
		// before wire1 itself is masked by ~wire34.
		s.wire1 = s.wire135 ^ s.wire1;
		s.wire148 = s.wire1 & ~s.wire34;
		s.wire148 = s.wire26 ^ s.wire148;
		s.wire148 = s.wire105 | s.wire148;
		s.wire1 = s.wire1 & ~s.wire34;
		s.wire175 = s.wire135 & ~s.wire175;
		s.wire175 = s.wire94 ^ s.wire175;
		// From the updated wire37 and wire7: wire37 & ~wire94 equals wire37 & ~wire7, the same as
		// wire101, and wire71 & ~wire37 equals wire7 & ~wire37, the same as wire172.
		s.wire37 = s.wire175 ^ s.wire37;
		s.wire175 = s.wire7 ^ s.wire37;
		s.wire94 = s.wire7 & s.wire37;
		s.wire68 = s.wire37 & ~s.wire94;
		s.wire101 = s.wire37 & ~s.wire7;
		s.wire71 = s.wire7 | s.wire37;
		s.wire127 = s.wire71 & ~s.wire37;
		s.wire172 = s.wire7 & ~s.wire37;
		s.wire167 = s.wire135 & ~s.wire167;
		s.wire167 = s.wire114 ^ s.wire167;
		s.wire89 = s.wire167 ^ s.wire89;
		// wire167 becomes wire34 & (wire144 ^ (wire26 & wire135 & wire10)), after its previous
		// value has been folded into wire89.
		s.wire167 = s.wire135 & s.wire10;
		s.wire167 = s.wire26 & s.wire167;
		s.wire167 = s.wire144 ^ s.wire167;
		s.wire167 = s.wire34 & s.wire167;
		// wire114 is reassigned to wire10 | wire135 once its old value has been consumed into
		// wire89.
		s.wire114 = s.wire10 | s.wire135;
		s.wire166 = s.wire26 & ~s.wire114;
		s.wire166 = s.wire144 ^ s.wire166;
		s.wire166 = s.wire166 & ~s.wire34;
		s.wire144 = s.wire114 ^ s.wire26;
		s.wire167 = s.wire144 ^ s.wire167;
		s.wire81 = s.wire167 ^ s.wire81;
		s.wire100 = s.wire114 ^ s.wire100;
		s.wire100 = s.wire100 | s.wire34;
		s.wire100 = s.wire138 ^ s.wire100;
		// wire60 is gated by wire135, XORed with the wire136 built in the wire149 block, and
		// accumulated into wire67.
		s.wire60 = s.wire135 & ~s.wire60;
		s.wire60 = s.wire136 ^ s.wire60;
		s.wire67 = s.wire60 ^ s.wire67;
		s.wire60 = s.wire26 & ~s.wire135;
		s.wire60 = s.wire34 & ~s.wire60;
		s.wire136 = s.wire26 & s.wire135;
		s.wire136 = s.wire171 ^ s.wire136;
		s.wire136 = s.wire136 | s.wire34;
		s.wire136 = s.wire10 ^ s.wire136;
		s.wire136 = s.wire136 & ~s.wire105;
		s.wire136 = s.wire100 ^ s.wire136;
		s.wire136 = s.wire2 & ~s.wire136;
		s.wire136 = s.wire81 ^ s.wire136;
		s.wire134 = s.wire136 ^ s.wire134;
		s.wire97 = s.wire135 & ~s.wire97;
		s.wire97 = s.wire56 ^ s.wire97;
		s.wire15 = s.wire97 ^ s.wire15;
		// wire97 = wire135 & ~wire10 replaces the value just consumed into wire15. The next line's
		// wire135 & ~wire97 then equals wire135 & wire10.
		s.wire97 = s.wire135 & ~s.wire10;
		s.wire56 = s.wire135 & ~s.wire97;
		s.wire56 = s.wire34 & ~s.wire56;
		s.wire56 = s.wire105 | s.wire56;
		s.wire56 = s.wire128 ^ s.wire56;
		s.wire56 = s.wire2 & ~s.wire56;
		s.wire1 = s.wire97 ^ s.wire1;
		s.wire1 = s.wire105 | s.wire1;
		s.wire1 = s.wire166 ^ s.wire1;
		s.wire1 = s.wire2 & s.wire1;
		s.wire1 = s.wire142 ^ s.wire1;
		s.wire39 = s.wire1 ^ s.wire39;
		// The updated wire39 joins wire31, wire47, wire89, wire7 and wire15 to build the pairs
		// that wire63 and wire55 later select between. wire1 is scratch here: this copy is read
		// until wire182 is built and is then replaced by wire7 & ~wire39.
		s.wire1 = s.wire39 & s.wire31;
		s.wire142 = s.wire47 & s.wire1;
		s.wire142 = s.wire39 ^ s.wire142;
		s.wire142 = s.wire89 & ~s.wire142;
		s.wire166 = s.wire47 & s.wire1;
		s.wire128 = s.wire47 & ~s.wire39;
		s.wire128 = s.wire31 ^ s.wire128;
		s.wire128 = s.wire128 | s.wire89;
		s.wire136 = s.wire39 & s.wire7;
		// wire7 & ~(wire39 & wire7) equals wire7 & ~wire39, the same value wire1 takes further
		// down.
		s.wire81 = s.wire7 & ~s.wire136;
		s.wire186 = s.wire39 ^ s.wire186;
		s.wire100 = s.wire47 & ~s.wire39;
		s.wire171 = s.wire39 & ~s.wire7;
		// wire167 = wire31 ^ wire39 stays unchanged while the wire144, wire82, wire181, wire168,
		// wire74, wire165 and wire178 terms read it.
		s.wire167 = s.wire31 ^ s.wire39;
		s.wire144 = s.wire47 & ~s.wire167;
		s.wire144 = s.wire31 ^ s.wire144;
		s.wire144 = s.wire89 & s.wire144;
		s.wire144 = s.wire39 ^ s.wire144;
		s.wire82 = s.wire47 & ~s.wire167;
		s.wire82 = s.wire1 ^ s.wire82;
		s.wire82 = s.wire82 & ~s.wire89;
		s.wire181 = s.wire47 & s.wire167;
		s.wire168 = s.wire47 & s.wire167;
		s.wire74 = s.wire167 ^ s.wire74;
		s.wire74 = s.wire74 & ~s.wire89;
		s.wire165 = s.wire47 & ~s.wire167;
		// wire176 = wire39 & wire15 is stored and is not read again in this method.
		s.wire176 = s.wire39 & s.wire15;
		s.wire182 = s.wire31 | s.wire39;
		s.wire100 = s.wire182 ^ s.wire100;
		s.wire111 = s.wire100 | s.wire89;
		s.wire111 = s.wire168 ^ s.wire111;
		s.wire142 = s.wire100 ^ s.wire142;
		s.wire182 = s.wire47 & ~s.wire182;
		s.wire182 = s.wire1 ^ s.wire182;
		s.wire74 = s.wire182 ^ s.wire74;
		s.wire182 = s.wire89 & s.wire182;
		s.wire1 = s.wire7 & ~s.wire39;
		s.wire100 = s.wire31 & ~s.wire39;
		s.wire181 = s.wire100 ^ s.wire181;
		s.wire128 = s.wire181 ^ s.wire128;
		s.wire181 = s.wire100 | s.wire89;
		s.wire178 = s.wire47 & ~s.wire100;
		s.wire174 = s.wire100 ^ s.wire174;
		s.wire99 = s.wire174 & ~s.wire89;
		s.wire99 = s.wire186 ^ s.wire99;
		s.wire174 = s.wire174 & ~s.wire89;
		s.wire174 = s.wire31 ^ s.wire174;
		// (wire31 & ~wire39) | wire39 equals wire31 | wire39. For example, wire31=0 and wire39=1
		// gives 0 before this line and 1 after it.
		s.wire100 = s.wire100 | s.wire39;
		s.wire163 = s.wire47 & s.wire100;
		s.wire163 = s.wire163 & ~s.wire89;
		s.wire165 = s.wire100 ^ s.wire165;
		s.wire165 = s.wire89 & s.wire165;
		s.wire165 = s.wire168 ^ s.wire165;
		s.wire168 = s.wire47 & s.wire100;
		s.wire168 = s.wire100 ^ s.wire168;
		s.wire168 = s.wire168 & ~s.wire89;
		s.wire168 = s.wire186 ^ s.wire168;
		// wire186 & ~wire7 = (wire39 | wire7) & ~wire7, which equals wire39 & ~wire7. wire113
		// takes that term ORed with wire15.
		s.wire186 = s.wire39 | s.wire7;
		s.wire100 = s.wire186 & ~s.wire7;
		s.wire113 = s.wire15 | s.wire100;
		// wire155 = wire39 & ~wire31 is read by the group that follows and is then reassigned to
		// wire39 ^ wire7.
		s.wire155 = s.wire39 & ~s.wire31;
		s.wire166 = s.wire155 ^ s.wire166;
		s.wire182 = s.wire166 ^ s.wire182;
		s.wire166 = s.wire166 & ~s.wire89;
		s.wire166 = s.wire39 ^ s.wire166;
		s.wire178 = s.wire155 ^ s.wire178;
		s.wire181 = s.wire178 ^ s.wire181;
		s.wire178 = s.wire47 & s.wire155;
		s.wire178 = s.wire167 ^ s.wire178;
		s.wire163 = s.wire178 ^ s.wire163;
		s.wire64 = s.wire155 ^ s.wire64;
		s.wire178 = s.wire64 & ~s.wire89;
		s.wire178 = s.wire155 ^ s.wire178;
		s.wire64 = s.wire64 & ~s.wire89;
		s.wire64 = s.wire47 ^ s.wire64;
		s.wire155 = s.wire39 ^ s.wire7;
		// wire97 still holds wire135 & ~wire10 and wire122 still holds wire10 ^ wire135 ^ wire26,
		// and both feed the wire60/wire56 chain, which ends with wire33 XORed in.
		s.wire167 = s.wire26 & s.wire97;
		s.wire60 = s.wire167 ^ s.wire60;
		s.wire60 = s.wire60 & ~s.wire105;
		s.wire167 = s.wire34 & ~s.wire97;
		s.wire167 = s.wire122 ^ s.wire167;
		s.wire60 = s.wire167 ^ s.wire60;
		s.wire56 = s.wire60 ^ s.wire56;
		s.wire56 = s.wire56 ^ s.wire33;
		s.wire97 = s.wire26 & ~s.wire97;
		s.wire97 = s.wire114 ^ s.wire97;
		s.wire114 = s.wire34 & ~s.wire97;
		s.wire114 = s.wire52 ^ s.wire114;
		s.wire148 = s.wire114 ^ s.wire148;
		s.wire148 = s.wire2 & ~s.wire148;
		s.wire97 = s.wire34 & s.wire97;
		s.wire97 = s.wire138 ^ s.wire97;
		s.wire102 = s.wire97 ^ s.wire102;
		s.wire148 = s.wire102 ^ s.wire148;
		s.wire45 = s.wire148 ^ s.wire45;
		// wire148 and wire102 both get wire7 & wire45. Further down they are XORed with wire151
		// and wire98 respectively.
		s.wire148 = s.wire7 & s.wire45;
		s.wire102 = s.wire7 & s.wire45;
		// wire127 still holds (wire7 | wire37) & ~wire37, so this gives wire45 & ~(wire7 &
		// ~wire37).
		s.wire127 = s.wire45 & ~s.wire127;
		s.wire19 = s.wire91 ^ s.wire19;
		s.wire184 = s.wire19 ^ s.wire184;
		s.wire183 = s.wire91 ^ s.wire183;
		s.wire44 = s.wire183 ^ s.wire44;
		s.wire49 = s.wire44 ^ s.wire49;
		s.wire44 = s.wire33 & ~s.wire91;
		s.wire44 = s.wire154 ^ s.wire44;
		s.wire44 = s.wire44 & ~s.wire51;
		s.wire44 = s.wire72 ^ s.wire44;
		s.wire44 = s.wire123 & ~s.wire44;
		s.wire44 = s.wire49 ^ s.wire44;
		s.wire20 = s.wire44 ^ s.wire20;
		s.wire44 = s.wire4 | s.wire20;
		// (wire4 | wire20) & ~wire4 equals wire20 & ~wire4. For example, wire20=1 and wire4=0
		// gives 1, and wire4=1 gives 0.
		s.wire44 = s.wire44 & ~s.wire4;
		s.wire49 = s.wire36 | s.wire44;
		s.wire49 = s.wire4 ^ s.wire49;
		// Three copies of wire36 | wire44 are taken and later XORed into or with different terms
		// for wire72, wire154 and wire183.
		s.wire72 = s.wire36 | s.wire44;
		s.wire154 = s.wire36 | s.wire44;
		s.wire183 = s.wire36 | s.wire44;
		s.wire19 = s.wire4 & ~s.wire20;
		s.wire19 = s.wire19 & ~s.wire36;
		s.wire19 = s.wire44 ^ s.wire19;
		s.wire19 = s.wire140 & ~s.wire19;
		s.wire44 = s.wire20 & s.wire4;
		s.wire97 = s.wire4 & ~s.wire44;
		s.wire138 = s.wire36 | s.wire97;
		s.wire138 = s.wire44 ^ s.wire138;
		s.wire44 = s.wire20 & ~s.wire4;
		s.wire72 = s.wire44 ^ s.wire72;
		s.wire72 = s.wire140 & ~s.wire72;
		s.wire114 = s.wire44 & ~s.wire36;
		s.wire114 = s.wire140 & ~s.wire114;
		s.wire44 = s.wire44 & ~s.wire36;
		s.wire44 = s.wire97 ^ s.wire44;
		s.wire72 = s.wire44 ^ s.wire72;
		s.wire114 = s.wire44 ^ s.wire114;
		s.wire44 = s.wire140 & s.wire20;
		// wire97 = wire20 ^ wire4 is kept until wire140 & wire97 is folded into the wire138 term.
		s.wire97 = s.wire20 ^ s.wire4;
		s.wire154 = s.wire97 ^ s.wire154;
		s.wire44 = s.wire154 ^ s.wire44;
		s.wire154 = s.wire140 & s.wire97;
		s.wire154 = s.wire49 ^ s.wire154;
		s.wire154 = s.wire154 & s.wire12;
		s.wire49 = s.wire36 | s.wire97;
		s.wire49 = s.wire20 ^ s.wire49;
		s.wire19 = s.wire49 ^ s.wire19;
		s.wire154 = s.wire19 ^ s.wire154;
		// Lanes are split by wire124: wire19 takes wire124 & ~wire154 before wire154 itself is
		// masked by ~wire124. The reverse order would zero wire19.
		s.wire19 = s.wire124 & ~s.wire154;
		s.wire154 = s.wire154 & ~s.wire124;
		s.wire49 = s.wire36 | s.wire97;
		s.wire49 = s.wire4 ^ s.wire49;
		s.wire52 = s.wire140 & ~s.wire49;
		s.wire52 = s.wire183 ^ s.wire52;
		s.wire52 = s.wire12 & s.wire52;
		s.wire52 = s.wire72 ^ s.wire52;
		s.wire19 = s.wire52 ^ s.wire19;
		// The updated wire63 selects, lane by lane, between the paired results built from wire39:
		// each "x = wire63 & x" or "& ~x" is followed by an XOR with its partner.
		s.wire63 = s.wire19 ^ s.wire63;
		s.wire178 = s.wire63 & s.wire178;
		s.wire178 = s.wire166 ^ s.wire178;
		s.wire142 = s.wire63 & s.wire142;
		s.wire142 = s.wire181 ^ s.wire142;
		s.wire99 = s.wire63 & ~s.wire99;
		s.wire99 = s.wire168 ^ s.wire99;
		s.wire174 = s.wire63 & ~s.wire174;
		s.wire174 = s.wire163 ^ s.wire174;
		s.wire82 = s.wire63 & ~s.wire82;
		s.wire82 = s.wire74 ^ s.wire82;
		s.wire111 = s.wire63 & s.wire111;
		s.wire111 = s.wire165 ^ s.wire111;
		s.wire182 = s.wire63 & ~s.wire182;
		s.wire182 = s.wire128 ^ s.wire182;
		s.wire64 = s.wire63 & s.wire64;
		s.wire64 = s.wire144 ^ s.wire64;
		s.wire154 = s.wire52 ^ s.wire154;
		s.wire53 = s.wire154 ^ s.wire53;
		s.wire49 = s.wire140 & ~s.wire49;
		s.wire49 = s.wire4 ^ s.wire49;
		s.wire49 = s.wire12 & ~s.wire49;
		s.wire49 = s.wire44 ^ s.wire49;
		s.wire97 = s.wire140 & s.wire97;
		s.wire97 = s.wire138 ^ s.wire97;
		s.wire97 = s.wire12 & s.wire97;
		s.wire97 = s.wire114 ^ s.wire97;
		s.wire114 = s.wire124 & ~s.wire97;
		s.wire114 = s.wire49 ^ s.wire114;
		s.wire11 = s.wire114 ^ s.wire11;
		// wire41 ^ (wire11 & ~wire41) equals wire11 | wire41, while wire41 ^ (wire11 & wire41)
		// below equals wire41 & ~wire11.
		s.wire114 = s.wire11 & ~s.wire41;
		s.wire114 = s.wire41 ^ s.wire114;
		s.wire138 = s.wire11 & s.wire41;
		s.wire44 = s.wire11 & s.wire41;
		s.wire44 = s.wire41 ^ s.wire44;
		s.wire154 = s.wire44 & ~s.wire134;
		s.wire154 = s.wire138 ^ s.wire154;
		s.wire44 = s.wire44 & ~s.wire134;
		s.wire138 = s.wire11 & ~s.wire41;
		// wire97 becomes ((wire97 & ~wire124) ^ wire49) ^ wire123 and then pairs with wire83 for
		// the wire117 block.
		s.wire97 = s.wire97 & ~s.wire124;
		s.wire97 = s.wire49 ^ s.wire97;
		s.wire97 = s.wire97 ^ s.wire123;
		s.wire49 = s.wire97 & ~s.wire83;
		// (wire97 & ~wire83) | wire83 equals wire97 | wire83, the same as wire144. Likewise wire83
		// & ~wire168 equals wire83 & wire97.
		s.wire52 = s.wire49 | s.wire83;
		s.wire144 = s.wire97 | s.wire83;
		// wire67 | wire144 is taken twice: one copy is later XORed into wire128, and the other is
		// XORed with wire168 right away.
		s.wire128 = s.wire67 | s.wire144;
		s.wire165 = s.wire67 | s.wire144;
		s.wire74 = s.wire97 ^ s.wire83;
		s.wire163 = s.wire83 & s.wire97;
		s.wire168 = s.wire83 & ~s.wire97;
		s.wire165 = s.wire168 ^ s.wire165;
		s.wire181 = s.wire83 & ~s.wire168;
		s.wire166 = s.wire33 & s.wire91;
		s.wire166 = s.wire158 ^ s.wire166;
		s.wire125 = s.wire166 ^ s.wire125;
		s.wire125 = s.wire125 & ~s.wire51;
		s.wire125 = s.wire184 ^ s.wire125;
		s.wire125 = s.wire123 & s.wire125;
		s.wire125 = s.wire185 ^ s.wire125;
		// The updated wire132 selects in the long block below, together with wire30, wire38,
		// wire36, wire93, wire108 and wire187.
		s.wire132 = s.wire125 ^ s.wire132;
		// wire0 is read here before its reassignment in the wire132 block.
		s.wire125 = s.wire0 ^ s.wire132;
		s.wire185 = s.wire36 | s.wire132;
		s.wire184 = s.wire132 & ~s.wire48;
		s.wire184 = s.wire141 ^ s.wire184;
		s.wire184 = s.wire30 | s.wire184;
		s.wire166 = s.wire104 & ~s.wire132;
		s.wire166 = s.wire187 ^ s.wire166;
		s.wire166 = s.wire30 | s.wire166;
		s.wire156 = s.wire132 & ~s.wire156;
		s.wire156 = s.wire3 ^ s.wire156;
		s.wire184 = s.wire156 ^ s.wire184;
		s.wire156 = s.wire132 & s.wire14;
		s.wire156 = s.wire18 ^ s.wire156;
		s.wire156 = s.wire30 | s.wire156;
		s.wire156 = s.wire125 ^ s.wire156;
		s.wire141 = s.wire132 & ~s.wire141;
		s.wire141 = s.wire48 ^ s.wire141;
		s.wire141 = s.wire30 | s.wire141;
		s.wire48 = s.wire132 & s.wire104;
		// wire104 ^ (wire132 & wire104) equals wire104 & ~wire132.
		s.wire48 = s.wire104 ^ s.wire48;
		s.wire125 = s.wire48 & ~s.wire30;
		s.wire125 = s.wire48 ^ s.wire125;
		s.wire125 = s.wire125 | s.wire38;
		// wire48 = wire132 & ~wire93 is kept until the wire18 term is built, because wire18,
		// wire3, wire158, wire153 and wire162 all read it.
		s.wire48 = s.wire132 & ~s.wire93;
		s.wire18 = s.wire108 & s.wire48;
		s.wire3 = s.wire48 ^ s.wire108;
		s.wire3 = s.wire3 & s.wire36;
		s.wire3 = s.wire3 & ~s.wire187;
		s.wire158 = s.wire48 & s.wire36;
		s.wire162 = s.wire132 & ~s.wire162;
		s.wire162 = s.wire137 ^ s.wire162;
		s.wire17 = s.wire162 ^ s.wire17;
		s.wire125 = s.wire17 ^ s.wire125;
		// wire112 absorbs the wire17 term. With wire11, wire41 and wire134 it yields the terms
		// that the updated wire117 selects between below.
		s.wire112 = s.wire125 ^ s.wire112;
		s.wire125 = s.wire41 ^ s.wire112;
		s.wire17 = s.wire125 ^ s.wire11;
		s.wire17 = s.wire17 | s.wire134;
		s.wire162 = s.wire11 & ~s.wire125;
		s.wire137 = s.wire11 & ~s.wire125;
		s.wire137 = s.wire125 ^ s.wire137;
		s.wire137 = s.wire137 | s.wire134;
		s.wire19 = s.wire112 & ~s.wire41;
		s.wire138 = s.wire19 ^ s.wire138;
		s.wire138 = s.wire134 & s.wire138;
		s.wire138 = s.wire114 ^ s.wire138;
		s.wire72 = s.wire112 & ~s.wire19;
		s.wire72 = s.wire11 & ~s.wire72;
		s.wire72 = s.wire19 ^ s.wire72;
		s.wire72 = s.wire72 | s.wire134;
		s.wire183 = s.wire11 & s.wire19;
		s.wire183 = s.wire183 & ~s.wire134;
		s.wire60 = s.wire19 & ~s.wire134;
		s.wire60 = s.wire11 ^ s.wire60;
		s.wire167 = s.wire19 ^ s.wire11;
		s.wire122 = s.wire167 | s.wire134;
		s.wire122 = s.wire114 ^ s.wire122;
		s.wire114 = s.wire11 & ~s.wire19;
		s.wire114 = s.wire125 ^ s.wire114;
		s.wire125 = s.wire114 | s.wire134;
		s.wire114 = s.wire114 ^ s.wire134;
		s.wire8 = s.wire41 & ~s.wire112;
		s.wire162 = s.wire8 ^ s.wire162;
		s.wire44 = s.wire162 ^ s.wire44;
		// wire112 | (wire41 & ~wire112) equals wire112 | wire41.
		s.wire162 = s.wire112 | s.wire8;
		s.wire85 = s.wire11 & s.wire162;
		s.wire85 = s.wire8 ^ s.wire85;
		s.wire179 = s.wire134 & s.wire162;
		s.wire179 = s.wire167 ^ s.wire179;
		s.wire167 = s.wire11 & s.wire162;
		s.wire167 = s.wire19 ^ s.wire167;
		s.wire167 = s.wire167 ^ s.wire134;
		s.wire160 = s.wire11 & s.wire162;
		s.wire160 = s.wire112 ^ s.wire160;
		s.wire160 = s.wire160 | s.wire134;
		s.wire8 = s.wire11 & s.wire8;
		s.wire8 = s.wire19 ^ s.wire8;
		s.wire160 = s.wire8 ^ s.wire160;
		// wire11 & wire112 is built twice: the first copy is XORed into wire72, and the second is
		// combined with wire41 & wire112.
		s.wire8 = s.wire11 & s.wire112;
		s.wire72 = s.wire8 ^ s.wire72;
		s.wire8 = s.wire11 & s.wire112;
		s.wire19 = s.wire41 & s.wire112;
		s.wire8 = s.wire19 ^ s.wire8;
		s.wire137 = s.wire8 ^ s.wire137;
		s.wire19 = s.wire19 ^ s.wire11;
		s.wire125 = s.wire19 ^ s.wire125;
		s.wire19 = s.wire112 | s.wire41;
		s.wire19 = s.wire11 & ~s.wire19;
		s.wire19 = s.wire162 ^ s.wire19;
		s.wire19 = s.wire19 & ~s.wire134;
		s.wire19 = s.wire85 ^ s.wire19;
		s.wire96 = s.wire132 & ~s.wire96;
		s.wire96 = s.wire98 ^ s.wire96;
		s.wire96 = s.wire96 & ~s.wire30;
		s.wire98 = s.wire93 ^ s.wire132;
		s.wire158 = s.wire98 ^ s.wire158;
		s.wire158 = s.wire187 | s.wire158;
		s.wire85 = s.wire108 & s.wire132;
		s.wire162 = s.wire93 & s.wire132;
		s.wire85 = s.wire162 ^ s.wire85;
		s.wire85 = s.wire36 | s.wire85;
		s.wire8 = s.wire108 & ~s.wire162;
		s.wire8 = s.wire162 ^ s.wire8;
		s.wire8 = s.wire8 & ~s.wire187;
		s.wire153 = s.wire108 & ~s.wire162;
		s.wire153 = s.wire48 ^ s.wire153;
		s.wire153 = s.wire153 & ~s.wire36;
		s.wire133 = s.wire108 & ~s.wire162;
		s.wire133 = s.wire132 ^ s.wire133;
		s.wire153 = s.wire133 ^ s.wire153;
		s.wire3 = s.wire153 ^ s.wire3;
		s.wire3 = s.wire140 | s.wire3;
		s.wire153 = s.wire108 & s.wire162;
		s.wire153 = s.wire48 ^ s.wire153;
		s.wire153 = s.wire153 & ~s.wire36;
		s.wire133 = s.wire132 & ~s.wire162;
		s.wire133 = s.wire108 & ~s.wire133;
		s.wire150 = s.wire108 & s.wire162;
		s.wire150 = s.wire36 | s.wire150;
		s.wire150 = s.wire98 ^ s.wire150;
		s.wire8 = s.wire150 ^ s.wire8;
		s.wire3 = s.wire8 ^ s.wire3;
		// The updated wire117 gates most of the terms that follow and feeds wire14, wire105,
		// wire44 and wire122.
		s.wire117 = s.wire3 ^ s.wire117;
		s.wire52 = s.wire117 & s.wire52;
		s.wire52 = s.wire168 ^ s.wire52;
		s.wire52 = s.wire67 | s.wire52;
		s.wire3 = s.wire117 & ~s.wire168;
		s.wire3 = s.wire168 ^ s.wire3;
		s.wire8 = s.wire67 | s.wire3;
		s.wire150 = s.wire117 & ~s.wire168;
		s.wire98 = s.wire117 & s.wire168;
		s.wire98 = s.wire83 ^ s.wire98;
		s.wire72 = s.wire117 & s.wire72;
		s.wire72 = s.wire125 ^ s.wire72;
		s.wire125 = s.wire117 & s.wire97;
		s.wire125 = s.wire74 ^ s.wire125;
		s.wire146 = s.wire67 | s.wire125;
		s.wire126 = s.wire67 | s.wire125;
		s.wire65 = s.wire117 & s.wire74;
		s.wire128 = s.wire65 ^ s.wire128;
		s.wire65 = s.wire117 & s.wire49;
		s.wire143 = s.wire117 & s.wire97;
		s.wire143 = s.wire143 & ~s.wire67;
		s.wire143 = s.wire98 ^ s.wire143;
		s.wire17 = s.wire117 & ~s.wire17;
		s.wire17 = s.wire60 ^ s.wire17;
		s.wire17 = s.wire161 & s.wire17;
		s.wire49 = s.wire49 ^ s.wire117;
		s.wire49 = s.wire67 | s.wire49;
		s.wire49 = s.wire3 ^ s.wire49;
		s.wire3 = s.wire117 & s.wire168;
		s.wire3 = s.wire168 ^ s.wire3;
		s.wire3 = s.wire3 & ~s.wire67;
		s.wire60 = s.wire67 & ~s.wire117;
		s.wire168 = s.wire117 & s.wire168;
		s.wire168 = s.wire97 ^ s.wire168;
		s.wire168 = s.wire67 | s.wire168;
		s.wire98 = s.wire117 & ~s.wire97;
		s.wire98 = s.wire83 ^ s.wire98;
		s.wire90 = s.wire98 & s.wire67;
		s.wire90 = s.wire125 ^ s.wire90;
		s.wire126 = s.wire98 ^ s.wire126;
		s.wire163 = s.wire117 & s.wire163;
		s.wire163 = s.wire144 ^ s.wire163;
		s.wire146 = s.wire163 ^ s.wire146;
		s.wire163 = s.wire117 & ~s.wire83;
		s.wire163 = s.wire97 ^ s.wire163;
		s.wire168 = s.wire163 ^ s.wire168;
		s.wire160 = s.wire117 & ~s.wire160;
		s.wire160 = s.wire19 ^ s.wire160;
		s.wire163 = s.wire117 & ~s.wire97;
		s.wire163 = s.wire144 ^ s.wire163;
		s.wire183 = s.wire117 & ~s.wire183;
		s.wire183 = s.wire114 ^ s.wire183;
		s.wire17 = s.wire183 ^ s.wire17;
		s.wire14 = s.wire17 ^ s.wire14;
		s.wire17 = s.wire117 & ~s.wire74;
		s.wire17 = s.wire181 ^ s.wire17;
		s.wire17 = s.wire67 | s.wire17;
		s.wire17 = s.wire163 ^ s.wire17;
		s.wire163 = s.wire117 & s.wire97;
		s.wire163 = s.wire97 ^ s.wire163;
		s.wire8 = s.wire163 ^ s.wire8;
		s.wire167 = s.wire167 | s.wire117;
		s.wire167 = s.wire19 ^ s.wire167;
		s.wire137 = s.wire117 & ~s.wire137;
		s.wire137 = s.wire138 ^ s.wire137;
		s.wire137 = s.wire137 & s.wire161;
		s.wire137 = s.wire72 ^ s.wire137;
		s.wire105 = s.wire137 ^ s.wire105;
		s.wire44 = s.wire117 & s.wire44;
		s.wire44 = s.wire154 ^ s.wire44;
		s.wire44 = s.wire161 & ~s.wire44;
		s.wire44 = s.wire160 ^ s.wire44;
		s.wire44 = s.wire44 ^ s.wire76;
		// Pairs like this store a result and its bitwise complement in a second wire, so each
		// polarity is available without recomputing. The same happens for wire122/wire167,
		// wire124/wire174, wire64/wire82 and wire86/wire178.
		s.wire160 = ~s.wire44;
		s.wire122 = s.wire117 & ~s.wire122;
		s.wire122 = s.wire179 ^ s.wire122;
		s.wire122 = s.wire161 & ~s.wire122;
		s.wire122 = s.wire167 ^ s.wire122;
		s.wire122 = s.wire122 ^ s.wire36;
		s.wire167 = ~s.wire122;
		s.wire74 = s.wire74 ^ s.wire117;
		s.wire52 = s.wire74 ^ s.wire52;
		s.wire147 = s.wire132 & s.wire147;
		s.wire147 = s.wire187 ^ s.wire147;
		s.wire141 = s.wire147 ^ s.wire141;
		s.wire141 = s.wire38 | s.wire141;
		s.wire147 = s.wire108 & s.wire132;
		s.wire147 = s.wire132 ^ s.wire147;
		s.wire147 = s.wire147 & ~s.wire36;
		s.wire147 = s.wire93 ^ s.wire147;
		s.wire147 = s.wire187 | s.wire147;
		s.wire74 = s.wire108 & ~s.wire132;
		s.wire74 = s.wire74 & ~s.wire36;
		s.wire0 = s.wire132 & ~s.wire0;
		s.wire0 = s.wire27 ^ s.wire0;
		s.wire166 = s.wire0 ^ s.wire166;
		s.wire141 = s.wire166 ^ s.wire141;
		s.wire51 = s.wire141 ^ s.wire51;
		// Two copies of wire51 & ~wire56 are taken: one is later XORed with wire19, and the other
		// with wire18.
		s.wire141 = s.wire51 & ~s.wire56;
		s.wire166 = s.wire51 & ~s.wire56;
		s.wire73 = s.wire132 & ~s.wire73;
		s.wire73 = s.wire104 ^ s.wire73;
		s.wire73 = s.wire73 & ~s.wire30;
		s.wire130 = s.wire132 & ~s.wire130;
		s.wire130 = s.wire57 ^ s.wire130;
		s.wire96 = s.wire130 ^ s.wire96;
		s.wire96 = s.wire96 & ~s.wire38;
		s.wire96 = s.wire184 ^ s.wire96;
		s.wire55 = s.wire96 ^ s.wire55;
		// The updated wire55 selects between the pairs prepared by wire63 and accumulates the
		// results into wire124, wire64, wire86 and wire10.
		s.wire174 = s.wire55 & ~s.wire174;
		s.wire174 = s.wire182 ^ s.wire174;
		s.wire124 = s.wire174 ^ s.wire124;
		s.wire174 = ~s.wire124;
		s.wire64 = s.wire55 & s.wire64;
		s.wire64 = s.wire82 ^ s.wire64;
		s.wire64 = s.wire64 ^ s.wire187;
		s.wire82 = ~s.wire64;
		s.wire178 = s.wire55 & ~s.wire178;
		s.wire178 = s.wire111 ^ s.wire178;
		s.wire86 = s.wire178 ^ s.wire86;
		s.wire178 = ~s.wire86;
		s.wire99 = s.wire55 & s.wire99;
		s.wire99 = s.wire142 ^ s.wire99;
		s.wire10 = s.wire99 ^ s.wire10;
		s.wire99 = s.wire132 ^ s.wire108;
		s.wire85 = s.wire99 ^ s.wire85;
		// wire99 = wire93 | wire132 is kept until the wire36 chain. The copy just before it holds
		// wire132 ^ wire108 only long enough to be XORed into wire85.
		s.wire99 = s.wire93 | s.wire132;
		s.wire142 = s.wire108 & ~s.wire99;
		s.wire142 = s.wire162 ^ s.wire142;
		s.wire162 = s.wire108 & s.wire99;
		s.wire162 = s.wire99 ^ s.wire162;
		s.wire162 = s.wire36 | s.wire162;
		s.wire162 = s.wire142 ^ s.wire162;
		s.wire18 = s.wire99 ^ s.wire18;
		s.wire18 = s.wire18 & ~s.wire187;
		s.wire18 = s.wire162 ^ s.wire18;
		s.wire162 = s.wire108 & ~s.wire99;
		s.wire162 = s.wire93 ^ s.wire162;
		s.wire162 = s.wire162 & ~s.wire36;
		s.wire162 = s.wire180 ^ s.wire162;
		s.wire158 = s.wire162 ^ s.wire158;
		s.wire162 = s.wire108 & ~s.wire99;
		s.wire162 = s.wire48 ^ s.wire162;
		s.wire162 = s.wire162 & s.wire36;
		s.wire162 = s.wire93 ^ s.wire162;
		s.wire147 = s.wire162 ^ s.wire147;
		s.wire147 = s.wire147 | s.wire140;
		s.wire147 = s.wire18 ^ s.wire147;
		// wire5 absorbs the final wire147 term. Together with wire21, wire84, wire51 and wire56 it
		// builds the scratch terms read in the wire29 block.
		s.wire5 = s.wire147 ^ s.wire5;
		s.wire147 = s.wire5 & ~s.wire84;
		s.wire18 = s.wire5 & ~s.wire56;
		s.wire162 = s.wire5 & ~s.wire18;
		// Since wire18 = wire5 & ~wire56, the term wire5 & ~wire18 equals wire5 & wire56, so
		// wire162 = wire51 & ~(wire5 & wire56).
		s.wire162 = s.wire51 & ~s.wire162;
		s.wire166 = s.wire18 ^ s.wire166;
		s.wire48 = s.wire18 ^ s.wire51;
		s.wire180 = s.wire51 & s.wire18;
		s.wire142 = s.wire51 & s.wire18;
		s.wire111 = s.wire5 & ~s.wire84;
		s.wire111 = s.wire21 ^ s.wire111;
		s.wire182 = s.wire5 & ~s.wire21;
		s.wire96 = s.wire5 ^ s.wire21;
		s.wire184 = s.wire84 | s.wire96;
		s.wire130 = s.wire96 & ~s.wire84;
		s.wire57 = s.wire84 | s.wire96;
		s.wire104 = s.wire96 & ~s.wire84;
		s.wire0 = s.wire51 & s.wire5;
		s.wire179 = s.wire51 & ~s.wire5;
		s.wire154 = s.wire84 | s.wire5;
		s.wire154 = s.wire96 ^ s.wire154;
		s.wire96 = s.wire21 | s.wire5;
		s.wire137 = s.wire84 | s.wire96;
		// wire137 reads wire21 | wire5 before wire96 is narrowed to wire5 & ~wire21, which wire72
		// and wire137 then use.
		s.wire96 = s.wire96 & ~s.wire21;
		s.wire72 = s.wire84 | s.wire96;
		s.wire137 = s.wire96 ^ s.wire137;
		s.wire96 = s.wire51 & s.wire5;
		s.wire138 = s.wire51 & ~s.wire5;
		s.wire19 = s.wire56 | s.wire5;
		s.wire163 = s.wire19 ^ s.wire51;
		s.wire181 = s.wire51 & ~s.wire19;
		s.wire181 = s.wire56 ^ s.wire181;
		s.wire183 = s.wire51 & ~s.wire19;
		s.wire141 = s.wire19 ^ s.wire141;
		s.wire141 = s.wire97 & ~s.wire141;
		s.wire19 = s.wire51 & ~s.wire5;
		s.wire19 = s.wire18 ^ s.wire19;
		s.wire114 = s.wire5 & s.wire21;
		// wire21 & ~(wire5 & wire21) equals wire21 & ~wire5, the same value that wire87 takes
		// further down.
		s.wire144 = s.wire21 & ~s.wire114;
		s.wire184 = s.wire144 ^ s.wire184;
		s.wire104 = s.wire144 ^ s.wire104;
		s.wire98 = s.wire84 | s.wire144;
		s.wire98 = s.wire144 ^ s.wire98;
		s.wire139 = s.wire114 ^ s.wire139;
		s.wire114 = s.wire56 & ~s.wire5;
		s.wire144 = s.wire51 & ~s.wire114;
		s.wire162 = s.wire114 ^ s.wire162;
		s.wire96 = s.wire114 ^ s.wire96;
		s.wire142 = s.wire114 ^ s.wire142;
		s.wire125 = s.wire114 | s.wire5;
		s.wire180 = s.wire125 ^ s.wire180;
		s.wire144 = s.wire125 ^ s.wire144;
		s.wire144 = s.wire97 & s.wire144;
		s.wire125 = s.wire51 & ~s.wire114;
		s.wire125 = s.wire114 ^ s.wire125;
		s.wire70 = s.wire51 & s.wire114;
		s.wire70 = s.wire18 ^ s.wire70;
		s.wire138 = s.wire114 ^ s.wire138;
		s.wire157 = s.wire114 ^ s.wire51;
		s.wire88 = s.wire51 & s.wire5;
		s.wire88 = s.wire56 ^ s.wire88;
		s.wire87 = s.wire56 ^ s.wire5;
		s.wire43 = s.wire51 & s.wire87;
		s.wire43 = s.wire56 ^ s.wire43;
		s.wire92 = s.wire87 ^ s.wire51;
		s.wire179 = s.wire87 ^ s.wire179;
		s.wire87 = s.wire21 & ~s.wire5;
		s.wire147 = s.wire87 ^ s.wire147;
		s.wire69 = s.wire5 ^ s.wire84;
		s.wire99 = s.wire99 & ~s.wire132;
		// wire36 is finally overwritten here, after all earlier reads of its entry value. wire99 &
		// ~wire132 equals wire93 & ~wire132.
		s.wire36 = s.wire36 | s.wire99;
		s.wire36 = s.wire133 ^ s.wire36;
		s.wire36 = s.wire36 & ~s.wire187;
		s.wire133 = s.wire108 & ~s.wire132;
		s.wire133 = s.wire132 ^ s.wire133;
		s.wire153 = s.wire133 ^ s.wire153;
		s.wire36 = s.wire153 ^ s.wire36;
		s.wire36 = s.wire36 & ~s.wire140;
		s.wire36 = s.wire158 ^ s.wire36;
		s.wire115 = s.wire36 ^ s.wire115;
		// wire89 & ~wire115 is stored in four wires and wire115 | wire89 in two. wire35 uses
		// wire89 ^ (wire89 & ~wire115), which equals wire89 & wire115.
		s.wire36 = s.wire89 & ~s.wire115;
		s.wire158 = s.wire89 ^ s.wire115;
		s.wire153 = s.wire115 | s.wire89;
		s.wire133 = s.wire89 & ~s.wire115;
		s.wire118 = s.wire115 | s.wire89;
		s.wire109 = s.wire89 & ~s.wire115;
		s.wire35 = s.wire89 & ~s.wire115;
		s.wire35 = s.wire89 ^ s.wire35;
		s.wire35 = s.wire35 & s.wire112;
		s.wire35 = s.wire134 & ~s.wire35;
		s.wire78 = s.wire132 & ~s.wire78;
		s.wire78 = s.wire27 ^ s.wire78;
		s.wire73 = s.wire78 ^ s.wire73;
		s.wire73 = s.wire73 | s.wire38;
		s.wire73 = s.wire156 ^ s.wire73;
		// The updated wire29 combines with wire37, wire7, wire71, wire45 and wire53 in the rest of
		// the method.
		s.wire29 = s.wire73 ^ s.wire29;
		s.wire73 = s.wire71 & ~s.wire29;
		s.wire73 = s.wire37 ^ s.wire73;
		s.wire73 = s.wire45 | s.wire73;
		s.wire156 = s.wire172 & ~s.wire29;
		// wire172 ^ (wire172 & ~wire29) equals wire172 & wire29.
		s.wire156 = s.wire172 ^ s.wire156;
		s.wire78 = s.wire156 & ~s.wire45;
		s.wire182 = s.wire182 & s.wire29;
		s.wire182 = s.wire98 ^ s.wire182;
		s.wire182 = s.wire37 & s.wire182;
		s.wire27 = s.wire29 | s.wire71;
		s.wire27 = s.wire7 ^ s.wire27;
		s.wire27 = s.wire45 & ~s.wire27;
		s.wire130 = s.wire29 & ~s.wire130;
		s.wire130 = s.wire137 ^ s.wire130;
		s.wire137 = s.wire101 & ~s.wire29;
		s.wire151 = s.wire29 | s.wire37;
		// wire37 ^ (wire29 | wire37) equals wire29 & ~wire37.
		s.wire151 = s.wire37 ^ s.wire151;
		s.wire78 = s.wire151 ^ s.wire78;
		s.wire148 = s.wire151 ^ s.wire148;
		s.wire148 = s.wire53 & ~s.wire148;
		s.wire148 = s.wire78 ^ s.wire148;
		s.wire151 = s.wire151 & ~s.wire45;
		s.wire78 = s.wire29 | s.wire7;
		s.wire110 = s.wire45 & ~s.wire78;
		s.wire110 = s.wire101 ^ s.wire110;
		s.wire110 = s.wire53 & s.wire110;
		s.wire13 = s.wire45 & ~s.wire78;
		s.wire13 = s.wire137 ^ s.wire13;
		s.wire110 = s.wire13 ^ s.wire110;
		s.wire78 = s.wire45 & ~s.wire78;
		s.wire78 = s.wire37 ^ s.wire78;
		s.wire78 = s.wire53 & ~s.wire78;
		s.wire68 = s.wire29 | s.wire68;
		s.wire68 = s.wire71 ^ s.wire68;
		s.wire127 = s.wire68 ^ s.wire127;
		s.wire78 = s.wire127 ^ s.wire78;
		// wire175 still holds wire7 ^ wire37, so wire127 becomes wire7 ^ wire37 ^ wire29. For
		// example, a lane with all three set to 1 gives 1.
		s.wire127 = s.wire175 ^ s.wire29;
		s.wire151 = s.wire127 ^ s.wire151;
		s.wire184 = s.wire184 & ~s.wire29;
		s.wire184 = s.wire98 ^ s.wire184;
		s.wire184 = s.wire37 & ~s.wire184;
		s.wire98 = s.wire94 & ~s.wire29;
		s.wire98 = s.wire172 ^ s.wire98;
		s.wire102 = s.wire98 ^ s.wire102;
		s.wire102 = s.wire53 & s.wire102;
		s.wire73 = s.wire98 ^ s.wire73;
		s.wire94 = s.wire94 & ~s.wire29;
		s.wire94 = s.wire45 & ~s.wire94;
		s.wire94 = s.wire127 ^ s.wire94;
		s.wire111 = s.wire29 & s.wire111;
		s.wire111 = s.wire69 ^ s.wire111;
		s.wire69 = s.wire45 | s.wire29;
		s.wire102 = s.wire69 ^ s.wire102;
		s.wire57 = s.wire29 | s.wire57;
		s.wire57 = s.wire87 ^ s.wire57;
		s.wire57 = s.wire37 & s.wire57;
		s.wire57 = s.wire111 ^ s.wire57;
		s.wire87 = s.wire29 & s.wire87;
		s.wire87 = s.wire72 ^ s.wire87;
		s.wire87 = s.wire37 & ~s.wire87;
		s.wire87 = s.wire130 ^ s.wire87;
		s.wire130 = s.wire172 & ~s.wire29;
		s.wire130 = s.wire175 ^ s.wire130;
		s.wire130 = s.wire130 & ~s.wire45;
		s.wire130 = s.wire156 ^ s.wire130;
		s.wire130 = s.wire53 & ~s.wire130;
		s.wire147 = s.wire29 & s.wire147;
		s.wire147 = s.wire154 ^ s.wire147;
		s.wire184 = s.wire147 ^ s.wire184;
		s.wire104 = s.wire29 & ~s.wire104;
		s.wire104 = s.wire139 ^ s.wire104;
		s.wire182 = s.wire104 ^ s.wire182;
		s.wire104 = s.wire71 & ~s.wire29;
		s.wire104 = s.wire101 ^ s.wire104;
		s.wire104 = s.wire104 & ~s.wire45;
		s.wire104 = s.wire127 ^ s.wire104;
		s.wire130 = s.wire104 ^ s.wire130;
		s.wire175 = s.wire29 | s.wire175;
		s.wire175 = s.wire71 ^ s.wire175;
		s.wire27 = s.wire175 ^ s.wire27;
		s.wire27 = s.wire53 & ~s.wire27;
		s.wire27 = s.wire151 ^ s.wire27;
		s.wire151 = s.wire7 & ~s.wire29;
		// wire7 ^ (wire7 & ~wire29) equals wire7 & wire29.
		s.wire151 = s.wire7 ^ s.wire151;
		s.wire151 = s.wire151 & ~s.wire45;
		s.wire151 = s.wire29 ^ s.wire151;
		s.wire151 = s.wire53 & s.wire151;
		s.wire151 = s.wire73 ^ s.wire151;
		s.wire172 = s.wire172 & ~s.wire29;
		s.wire172 = s.wire172 & s.wire45;
		s.wire172 = s.wire53 & ~s.wire172;
		s.wire172 = s.wire94 ^ s.wire172;
		// wire94 is reused as wire108 & wire93 & ~wire132 for the wire185 and wire74 terms, which
		// end in wire23.
		s.wire94 = s.wire93 & ~s.wire132;
		s.wire94 = s.wire108 & s.wire94;
		s.wire185 = s.wire94 ^ s.wire185;
		s.wire185 = s.wire187 | s.wire185;
		s.wire185 = s.wire99 ^ s.wire185;
		s.wire185 = s.wire185 & ~s.wire140;
		s.wire74 = s.wire94 ^ s.wire74;
		s.wire74 = s.wire187 | s.wire74;
		s.wire74 = s.wire85 ^ s.wire74;
		s.wire185 = s.wire74 ^ s.wire185;
		s.wire23 = s.wire185 ^ s.wire23;
		// This uses the wire91 built from the earlier wire154 and wire5, not from the wire5
		// rewritten in the wire132 block.
		s.wire91 = s.wire33 & ~s.wire91;
	}
}
