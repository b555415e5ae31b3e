package unnamed;

/**
 * Each call rewrites many CipherState fields in place, so this object shares its state with any
 * other holder of the same CipherState. Calls on one state must not overlap, and their order
 * decides the result.
 */
final class StateTransform implements RoundFunction {
    private CipherState state;
    StateTransform(CipherState state) {
        this.state = state;
    }

    // Runs a fixed boolean circuit over the shared state words; the byte arrays are not read or written here.
    @Override
    public final void process(byte[] input, byte[] output) {
        // Fields are reused as scratch many times, and many are read both before and after they
        // are overwritten. Any reordering, merge or split of statements changes which value a
        // later line sees.
        state.w01 = state.w02 ^ state.w01;// xor
        state.w01 = state.w01 ^ state.w03;// xor
        // w04 takes w01 here, before w01 is overwritten at the next reassignment. It must stay
        // ahead of that write.
        state.w04 = state.w01 ^ state.w04;// xor
        // The "and not" steps keep the bits set in the left word and clear in the right. For
        // example, 0b1100 & ~0b1010 gives 0b0100.
        state.w05 = state.w03 & state.w05;// and
        state.w05 = state.w06 ^ state.w05;// xor
        state.w06 = state.w07 ^ state.w08;// xor
        // From here on, w01 no longer holds the value built on the first two lines. Only w04 and
        // w13 carry results forward from it.
        state.w01 = state.w06 ^ state.w09;// xor
        // This or is computed again two lines below. The second copy is needed because w02 is
        // overwritten in between.
        state.w02 = state.w09 | state.w06;// or
        state.w02 = state.w06 ^ state.w02;// xor
        // This line folds a result into w10 with "w10 = x ^ w10". The later reassignment of w10 on
        // the next use overwrites it only after this value has been consumed.
        state.w10 = state.w02 ^ state.w10;// xor
        state.w02 = state.w09 | state.w06;// or
        state.w02 = state.w02 & ~state.w11;// and not
        state.w02 = state.w12 ^ state.w02;// xor
        state.w13 = state.w02 ^ state.w13;// xor
        state.w02 = state.w07 & ~state.w09;// and not
        state.w02 = state.w08 ^ state.w02;// xor
        state.w02 = state.w11 | state.w02;// or
        state.w02 = state.w14 ^ state.w02;// xor
        state.w02 = state.w15 | state.w02;// or
        state.w02 = state.w10 ^ state.w02;// xor
        // w141 is read here with the value it had on entry. It is only replaced much later, and
        // nothing in this method reads it after that.
        state.w10 = state.w07 ^ state.w141;// xor
        state.w10 = state.w10 & state.w03;// and
        state.w10 = state.w16 ^ state.w10;// xor
        state.w10 = state.w11 & ~state.w10;// and not
        state.w10 = state.w05 ^ state.w10;// xor
        // w25 and then w24 accumulate the chain built from w05 and w10. Every later read of w24 in
        // this method sees this updated value.
        state.w25 = state.w10 ^ state.w25;// xor
        state.w24 = state.w25 ^ state.w24;// xor
        // w25 is reused as scratch right after its xor update feeds w24. Its accumulated value
        // lives on only through w24.
        state.w25 = state.w24 & ~state.w23;// and not
        state.w10 = state.w23 | state.w24;// or
        state.w16 = state.w08 & state.w07;// and
        state.w14 = state.w16 & state.w11;// and
        state.w14 = state.w17 ^ state.w14;// xor
        state.w14 = state.w14 & ~state.w15;// and not
        state.w18 = state.w16 ^ state.w18;// xor
        state.w19 = state.w18 ^ state.w19;// xor
        state.w19 = state.w15 | state.w19;// or
        state.w18 = state.w16 & ~state.w09;// and not
        state.w18 = state.w06 ^ state.w18;// xor
        state.w18 = state.w11 | state.w18;// or
        state.w18 = state.w01 ^ state.w18;// xor
        state.w20 = state.w18 ^ state.w20;// xor
        // w142 is read with its entry value until it is replaced by the w86 chain further down.
        // All reads before that replacement see the old value, and all reads after it see the new
        // one.
        state.w20 = state.w20 | state.w142;// or
        state.w20 = state.w21 ^ state.w20;// xor
        // w22 is updated here. w20 and w21 are then immediately repurposed as and-not masks of w23
        // and w24 against the new w22.
        state.w22 = state.w20 ^ state.w22;// xor
        state.w20 = state.w23 & ~state.w22;// and not
        state.w21 = state.w24 & ~state.w22;// and not
        state.w18 = state.w09 | state.w16;// or
        state.w18 = state.w26 ^ state.w18;// xor
        state.w26 = state.w16 & ~state.w09;// and not
        state.w26 = state.w16 ^ state.w26;// xor
        state.w06 = state.w26 & ~state.w11;// and not
        state.w06 = state.w27 ^ state.w06;// xor
        state.w14 = state.w06 ^ state.w14;// xor
        state.w14 = state.w14 | state.w142;// or
        state.w14 = state.w02 ^ state.w14;// xor
        // w28 receives its new value here. It is the operand of most steps down to the w42/w14
        // fold, so nothing that reads w28 in that span may move above this line.
        state.w28 = state.w14 ^ state.w28;// xor
        // w14 and w02 split w29 by w28, into bits set in both and bits set in w29 only.
        state.w14 = state.w29 & state.w28;// and
        state.w02 = state.w29 & ~state.w28;// and not
        state.w02 = state.w02 & state.w30;// and
        state.w02 = state.w28 ^ state.w02;// xor
        // w32 folds in the new w28 before being reused as scratch at the w31 | w28 step. That
        // later reassignment has to stay after this xor.
        state.w32 = state.w28 ^ state.w32;// xor
        state.w06 = state.w28 & ~state.w31;// and not
        // w27 and w06 are assigned the same expression. w27 keeps the product, while w06 is
        // modified further on the following lines.
        state.w27 = state.w29 & state.w06;// and
        state.w06 = state.w29 & state.w06;// and
        state.w06 = state.w28 ^ state.w06;// xor
        state.w33 = state.w06 ^ state.w33;// xor
        state.w06 = state.w06 & ~state.w30;// and not
        state.w06 = state.w28 ^ state.w06;// xor
        state.w17 = state.w31 & ~state.w28;// and not
        state.w12 = state.w29 & state.w17;// and
        state.w12 = state.w17 ^ state.w12;// xor
        state.w12 = state.w12 & ~state.w30;// and not
        state.w17 = state.w29 & state.w17;// and
        state.w17 = state.w30 & ~state.w17;// and not
        state.w17 = state.w32 ^ state.w17;// xor
        // w32 is repurposed several times from here: as w31 | w28, then as w31 & w28, then as a
        // masked value later. Each read uses whichever assignment precedes it.
        state.w32 = state.w31 | state.w28;// or
        state.w34 = state.w29 & ~state.w32;// and not
        state.w14 = state.w32 ^ state.w14;// xor
        state.w14 = state.w30 & ~state.w14;// and not
        state.w35 = state.w32 & ~state.w28;// and not
        state.w35 = state.w29 & ~state.w35;// and not
        state.w35 = state.w32 ^ state.w35;// xor
        state.w32 = state.w31 & state.w28;// and
        state.w36 = state.w32 ^ state.w29;// xor
        state.w36 = state.w30 | state.w36;// or
        state.w37 = state.w28 & ~state.w32;// and not
        state.w38 = state.w29 & ~state.w37;// and not
        state.w39 = state.w38 & state.w30;// and
        state.w38 = state.w30 | state.w38;// or
        state.w38 = state.w40 ^ state.w38;// xor
        state.w37 = state.w29 & ~state.w37;// and not
        state.w37 = state.w32 ^ state.w37;// xor
        state.w36 = state.w37 ^ state.w36;// xor
        state.w41 = state.w32 ^ state.w41;// xor
        state.w41 = state.w30 & state.w41;// and
        state.w41 = state.w40 ^ state.w41;// xor
        // w40 is read as a source above and only overwritten here. Moving this line up would
        // change the w38 and w41 results.
        state.w40 = state.w31 ^ state.w28;// xor
        state.w42 = state.w29 & ~state.w40;// and not
        state.w42 = state.w32 ^ state.w42;// xor
        state.w14 = state.w42 ^ state.w14;// xor
        state.w40 = state.w40 ^ state.w29;// xor
        state.w39 = state.w40 ^ state.w39;// xor
        state.w43 = state.w26 ^ state.w43;// xor
        state.w43 = state.w15 | state.w43;// or
        state.w43 = state.w44 ^ state.w43;// xor
        // w142 is still its entry value here.
        state.w43 = state.w43 & ~state.w142;// and not
        state.w43 = state.w13 ^ state.w43;// xor
        state.w45 = state.w43 ^ state.w45;// xor
        state.w16 = state.w08 & ~state.w16;// and not
        state.w16 = state.w09 | state.w16;// or
        state.w16 = state.w46 ^ state.w16;// xor
        state.w46 = state.w11 & ~state.w16;// and not
        state.w46 = state.w01 ^ state.w46;// xor
        state.w47 = state.w46 ^ state.w47;// xor
        state.w16 = state.w16 & ~state.w11;// and not
        state.w16 = state.w18 ^ state.w16;// xor
        state.w19 = state.w16 ^ state.w19;// xor
        state.w19 = state.w19 & ~state.w142;// and not
        state.w19 = state.w47 ^ state.w19;// xor
        state.w48 = state.w19 ^ state.w48;// xor
        // w19, w13 and the first w01 write all equal w48 & ~w49, while w47, w46 and w43 all equal
        // w48 & w49. They start identical because each is then altered along its own path.
        state.w19 = state.w48 & ~state.w49;// and not
        state.w47 = state.w48 & state.w49;// and
        // w16 and w18 start equal here and are later changed differently.
        state.w16 = state.w47 & ~state.w50;// and not
        state.w18 = state.w47 & ~state.w50;// and not
        state.w46 = state.w48 & state.w49;// and
        state.w01 = state.w48 & ~state.w49;// and not
        state.w01 = state.w49 ^ state.w01;// xor
        state.w43 = state.w48 & state.w49;// and
        state.w13 = state.w48 & ~state.w49;// and not
        // w51 is read here with its entry value. It is updated only near the middle of the method.
        state.w44 = state.w51 & ~state.w07;// and not
        state.w52 = state.w44 ^ state.w52;// xor
        state.w52 = state.w52 & ~state.w11;// and not
        state.w52 = state.w05 ^ state.w52;// xor
        state.w53 = state.w52 ^ state.w53;// xor
        state.w54 = state.w53 ^ state.w54;// xor
        // From here, w54 gates a series of words: w27, w35, w12 and w55 each fold in w54 by or or
        // xor before their later use.
        state.w27 = state.w54 | state.w27;// or
        state.w27 = state.w02 ^ state.w27;// xor
        state.w35 = state.w54 | state.w35;// or
        state.w35 = state.w37 ^ state.w35;// xor
        state.w12 = state.w54 | state.w12;// or
        state.w12 = state.w36 ^ state.w12;// xor
        state.w55 = state.w54 ^ state.w55;// xor
        state.w36 = state.w56 | state.w54;// or
        state.w37 = state.w36 & ~state.w54;// and not
        state.w02 = state.w57 & ~state.w37;// and not
        state.w02 = state.w56 ^ state.w02;// xor
        state.w53 = state.w57 & ~state.w36;// and not
        state.w53 = state.w36 ^ state.w53;// xor
        state.w52 = state.w57 & ~state.w36;// and not
        state.w05 = state.w56 & state.w54;// and
        // w26, w40 and w42 all start from the same w57 & w05 product and diverge afterward.
        state.w26 = state.w57 & state.w05;// and
        state.w26 = state.w56 ^ state.w26;// xor
        state.w40 = state.w57 & state.w05;// and
        state.w42 = state.w57 & state.w05;// and
        state.w42 = state.w54 ^ state.w42;// xor
        state.w58 = state.w56 & ~state.w54;// and not
        state.w52 = state.w58 ^ state.w52;// xor
        // w59, w61, w62, w63 and w58 each start as w57 & w58 from the value set on the line
        // before. w58 is overwritten last among them, so it must stay after all of those reads.
        state.w59 = state.w57 & state.w58;// and
        state.w60 = state.w58 ^ state.w57;// xor
        state.w61 = state.w57 & state.w58;// and
        state.w61 = state.w54 ^ state.w61;// xor
        state.w62 = state.w57 & state.w58;// and
        state.w63 = state.w57 & state.w58;// and
        state.w63 = state.w05 ^ state.w63;// xor
        state.w58 = state.w57 & state.w58;// and
        state.w32 = state.w32 & ~state.w54;// and not
        state.w32 = state.w34 ^ state.w32;// xor
        state.w34 = state.w57 & state.w54;// and
        state.w34 = state.w05 ^ state.w34;// xor
        state.w64 = state.w54 & ~state.w56;// and not
        state.w59 = state.w64 ^ state.w59;// xor
        state.w64 = state.w57 & state.w64;// and
        state.w14 = state.w54 | state.w14;// or
        state.w14 = state.w17 ^ state.w14;// xor
        state.w17 = state.w57 & state.w54;// and
        state.w17 = state.w56 ^ state.w17;// xor
        state.w33 = state.w33 & ~state.w54;// and not
        state.w33 = state.w41 ^ state.w33;// xor
        state.w38 = state.w38 & ~state.w54;// and not
        state.w38 = state.w39 ^ state.w38;// xor
        state.w39 = state.w56 ^ state.w54;// xor
        state.w41 = state.w57 & ~state.w39;// and not
        state.w64 = state.w39 ^ state.w64;// xor
        state.w62 = state.w39 ^ state.w62;// xor
        state.w39 = state.w57 & ~state.w39;// and not
        state.w39 = state.w56 ^ state.w39;// xor
        state.w06 = state.w06 & ~state.w54;// and not
        state.w06 = state.w65 ^ state.w06;// xor
        // w44 here is the w51 & ~w07 value set earlier, before w44 is recomputed from w141 a few
        // lines down.
        state.w66 = state.w44 ^ state.w66;// xor
        state.w67 = state.w66 ^ state.w67;// xor
        state.w68 = state.w67 ^ state.w68;// xor
        // w69 is read here and on the w73 step with its entry value. It is replaced later by the
        // w27 fold, and only the later steps see the new value.
        state.w68 = state.w69 & ~state.w68;// and not
        state.w68 = state.w70 ^ state.w68;// xor
        state.w71 = state.w68 ^ state.w71;// xor
        state.w68 = state.w50 & ~state.w71;// and not
        state.w70 = state.w50 & ~state.w71;// and not
        state.w67 = state.w71 | state.w50;// or
        state.w66 = state.w71 | state.w50;// or
        state.w44 = state.w141 | state.w07;// or
        state.w44 = state.w07 ^ state.w44;// xor
        state.w44 = state.w44 & state.w03;// and
        state.w44 = state.w72 ^ state.w44;// xor
        state.w73 = state.w44 ^ state.w73;// xor
        state.w73 = state.w69 & ~state.w73;// and not
        state.w73 = state.w04 ^ state.w73;// xor
        state.w74 = state.w73 ^ state.w74;// xor
        // w76 is read with its entry value here. Its update comes later in the w92/w150 chain.
        state.w75 = state.w75 & ~state.w76;// and not
        state.w75 = state.w77 ^ state.w75;// xor
        state.w78 = state.w75 ^ state.w78;// xor
        state.w78 = state.w79 | state.w78;// or
        state.w78 = state.w80 ^ state.w78;// xor
        state.w81 = state.w78 ^ state.w81;// xor
        // Starting here, w81 masks many groups of the form "w = w81 op w", each followed by an xor
        // with a partner word. These groups can run in any relative order only as long as no
        // partner word is overwritten in between.
        state.w82 = state.w81 & state.w82;// and
        state.w82 = state.w83 ^ state.w82;// xor
        state.w82 = state.w82 | state.w84;// or
        state.w83 = state.w81 & state.w85;// and
        state.w83 = state.w86 ^ state.w83;// xor
        state.w83 = state.w87 | state.w83;// or
        state.w88 = state.w81 & state.w88;// and
        state.w88 = state.w89 ^ state.w88;// xor
        state.w90 = state.w81 & ~state.w90;// and not
        state.w90 = state.w91 ^ state.w90;// xor
        state.w92 = state.w81 & state.w92;// and
        state.w92 = state.w93 ^ state.w92;// xor
        state.w92 = state.w92 | state.w84;// or
        state.w93 = state.w81 & ~state.w94;// and not
        state.w93 = state.w95 ^ state.w93;// xor
        state.w83 = state.w93 ^ state.w83;// xor
        state.w85 = state.w81 & state.w85;// and
        state.w85 = state.w96 ^ state.w85;// xor
        state.w85 = state.w87 | state.w85;// or
        state.w97 = state.w81 & state.w97;// and
        state.w97 = state.w98 ^ state.w97;// xor
        state.w97 = state.w97 & ~state.w84;// and not
        state.w99 = state.w81 & ~state.w99;// and not
        state.w99 = state.w100 ^ state.w99;// xor
        state.w82 = state.w99 ^ state.w82;// xor
        state.w101 = state.w82 ^ state.w101;// xor
        // w82 is reused from this point as scratch built from w49 and w101. Its earlier value has
        // already been folded into w101.
        state.w82 = state.w49 & state.w101;// and
        state.w43 = state.w82 ^ state.w43;// xor
        state.w43 = state.w50 | state.w43;// or
        state.w99 = state.w49 & ~state.w82;// and not
        state.w99 = state.w48 & ~state.w99;// and not
        state.w99 = state.w82 ^ state.w99;// xor
        state.w100 = state.w48 & state.w82;// and
        state.w98 = state.w48 & state.w101;// and
        state.w96 = state.w98 & ~state.w50;// and not
        state.w96 = state.w01 ^ state.w96;// xor
        state.w98 = state.w50 | state.w98;// or
        state.w93 = state.w49 & ~state.w101;// and not
        state.w93 = state.w93 ^ state.w48;// xor
        state.w18 = state.w93 ^ state.w18;// xor
        state.w18 = state.w18 & ~state.w56;// and not
        state.w95 = state.w101 & ~state.w49;// and not
        state.w91 = state.w48 & state.w95;// and
        state.w91 = state.w82 ^ state.w91;// xor
        state.w91 = state.w50 | state.w91;// or
        state.w91 = state.w99 ^ state.w91;// xor
        state.w46 = state.w95 ^ state.w46;// xor
        state.w99 = state.w46 & ~state.w50;// and not
        state.w99 = state.w19 ^ state.w99;// xor
        state.w99 = state.w99 & ~state.w56;// and not
        state.w99 = state.w96 ^ state.w99;// xor
        state.w46 = state.w50 & ~state.w46;// and not
        state.w46 = state.w19 ^ state.w46;// xor
        state.w46 = state.w56 | state.w46;// or
        state.w96 = state.w95 & ~state.w56;// and not
        state.w95 = state.w95 | state.w50;// or
        // w82 is reassigned to w101 | w49 and read by the w89 and w13 steps before any further
        // overwrite.
        state.w82 = state.w101 | state.w49;// or
        state.w89 = state.w82 ^ state.w48;// xor
        state.w43 = state.w89 ^ state.w43;// xor
        state.w89 = state.w82 & ~state.w49;// and not
        state.w13 = state.w89 ^ state.w13;// xor
        state.w86 = state.w13 | state.w50;// or
        state.w86 = state.w47 ^ state.w86;// xor
        state.w86 = state.w86 & ~state.w56;// and not
        state.w13 = state.w13 | state.w50;// or
        state.w13 = state.w93 ^ state.w13;// xor
        state.w46 = state.w13 ^ state.w46;// xor
        state.w13 = state.w48 & ~state.w82;// and not
        state.w13 = state.w82 ^ state.w13;// xor
        state.w13 = state.w50 & ~state.w13;// and not
        state.w13 = state.w01 ^ state.w13;// xor
        state.w96 = state.w13 ^ state.w96;// xor
        // w13 now holds w101 ^ w49. The following lines read it before it is repurposed again
        // further down.
        state.w13 = state.w101 ^ state.w49;// xor
        state.w01 = state.w48 & state.w13;// and
        state.w01 = state.w89 ^ state.w01;// xor
        state.w95 = state.w01 ^ state.w95;// xor
        state.w95 = state.w95 & ~state.w56;// and not
        state.w95 = state.w91 ^ state.w95;// xor
        state.w98 = state.w13 ^ state.w98;// xor
        state.w18 = state.w98 ^ state.w18;// xor
        state.w16 = state.w13 ^ state.w16;// xor
        state.w16 = state.w56 | state.w16;// or
        state.w16 = state.w43 ^ state.w16;// xor
        state.w100 = state.w13 ^ state.w100;// xor
        state.w100 = state.w50 & state.w100;// and
        state.w100 = state.w19 ^ state.w100;// xor
        state.w86 = state.w100 ^ state.w86;// xor
        // These groups pair w81 with w102/w103, w94/w104 and w105/w106. Their partner words are
        // read here before being overwritten later in the w76 section.
        state.w102 = state.w81 & state.w102;// and
        state.w102 = state.w103 ^ state.w102;// xor
        state.w85 = state.w102 ^ state.w85;// xor
        state.w94 = state.w81 & ~state.w94;// and not
        state.w94 = state.w104 ^ state.w94;// xor
        state.w94 = state.w94 | state.w87;// or
        state.w105 = state.w81 & ~state.w105;// and not
        state.w105 = state.w106 ^ state.w105;// xor
        state.w105 = state.w105 & ~state.w84;// and not
        state.w105 = state.w90 ^ state.w105;// xor
        state.w107 = state.w105 ^ state.w107;// xor
        state.w32 = state.w107 & ~state.w32;// and not
        state.w32 = state.w38 ^ state.w32;// xor
        state.w108 = state.w32 ^ state.w108;// xor
        state.w27 = state.w27 & state.w107;// and
        state.w27 = state.w06 ^ state.w27;// xor
        // w69 takes its new value here. Every read of w69 below this line uses it.
        state.w69 = state.w27 ^ state.w69;// xor
        state.w35 = state.w107 & ~state.w35;// and not
        state.w35 = state.w14 ^ state.w35;// xor
        state.w109 = state.w35 ^ state.w109;// xor
        state.w33 = state.w107 & ~state.w33;// and not
        state.w33 = state.w12 ^ state.w33;// xor
        // w08 is updated here. Earlier reads of w08 saw the entry value, and the reads from the
        // w142 | w08 step onward see this one.
        state.w08 = state.w33 ^ state.w08;// xor
        state.w110 = state.w81 & ~state.w110;// and not
        state.w110 = state.w111 ^ state.w110;// xor
        state.w94 = state.w110 ^ state.w94;// xor
        state.w110 = state.w112 & state.w94;// and
        state.w110 = state.w85 ^ state.w110;// xor
        // w113 is accumulated here and then used as the mask for the long block that follows. None
        // of that block may move above this line.
        state.w113 = state.w110 ^ state.w113;// xor
        state.w110 = state.w63 & ~state.w113;// and not
        state.w110 = state.w39 ^ state.w110;// xor
        state.w110 = state.w31 & ~state.w110;// and not
        state.w39 = state.w02 & ~state.w113;// and not
        state.w39 = state.w42 ^ state.w39;// xor
        state.w36 = state.w36 & ~state.w113;// and not
        state.w36 = state.w26 ^ state.w36;// xor
        state.w36 = state.w31 & ~state.w36;// and not
        state.w61 = state.w61 & ~state.w113;// and not
        state.w61 = state.w02 ^ state.w61;// xor
        state.w26 = state.w113 & ~state.w59;// and not
        state.w26 = state.w05 ^ state.w26;// xor
        state.w53 = state.w53 & ~state.w113;// and not
        state.w53 = state.w54 ^ state.w53;// xor
        state.w36 = state.w53 ^ state.w36;// xor
        state.w36 = state.w114 | state.w36;// or
        state.w53 = state.w02 & ~state.w113;// and not
        state.w53 = state.w63 ^ state.w53;// xor
        state.w53 = state.w31 & state.w53;// and
        state.w17 = state.w113 | state.w17;// or
        state.w17 = state.w60 ^ state.w17;// xor
        state.w53 = state.w17 ^ state.w53;// xor
        state.w36 = state.w53 ^ state.w36;// xor
        state.w115 = state.w36 ^ state.w115;// xor
        state.w86 = state.w86 & ~state.w113;// and not
        state.w86 = state.w46 ^ state.w86;// xor
        // w142 receives its new value here. w86, w36, w53, w17, w60, w42 and w111 are then rebuilt
        // from the new w142 and w08.
        state.w142 = state.w86 ^ state.w142;// xor
        state.w86 = state.w142 | state.w08;// or
        state.w36 = state.w86 & ~state.w08;// and not
        state.w53 = state.w08 & state.w142;// and
        state.w17 = state.w08 & ~state.w53;// and not
        state.w60 = state.w142 & ~state.w08;// and not
        state.w42 = state.w142 ^ state.w08;// xor
        state.w111 = state.w08 & ~state.w142;// and not
        state.w62 = state.w62 & ~state.w113;// and not
        state.w62 = state.w37 ^ state.w62;// xor
        state.w37 = state.w113 | state.w64;// or
        state.w37 = state.w52 ^ state.w37;// xor
        state.w37 = state.w31 & ~state.w37;// and not
        state.w37 = state.w61 ^ state.w37;// xor
        state.w99 = state.w113 | state.w99;// or
        state.w99 = state.w18 ^ state.w99;// xor
        // w87 is read here before its update in the w152 step later in the method.
        state.w99 = state.w99 ^ state.w87;// xor
        state.w18 = state.w113 & ~state.w56;// and not
        state.w18 = state.w63 ^ state.w18;// xor
        state.w18 = state.w31 & state.w18;// and
        state.w18 = state.w26 ^ state.w18;// xor
        state.w18 = state.w114 | state.w18;// or
        state.w18 = state.w37 ^ state.w18;// xor
        // w51 is updated here, after its earlier read as an operand.
        state.w51 = state.w18 ^ state.w51;// xor
        state.w40 = state.w40 & ~state.w113;// and not
        state.w40 = state.w58 ^ state.w40;// xor
        state.w40 = state.w31 & ~state.w40;// and not
        state.w40 = state.w39 ^ state.w40;// xor
        state.w34 = state.w113 | state.w34;// or
        state.w34 = state.w59 ^ state.w34;// xor
        state.w110 = state.w34 ^ state.w110;// xor
        state.w95 = state.w113 & ~state.w95;// and not
        state.w95 = state.w46 ^ state.w95;// xor
        state.w116 = state.w95 ^ state.w116;// xor
        state.w95 = state.w56 & ~state.w113;// and not
        state.w95 = state.w55 ^ state.w95;// xor
        state.w95 = state.w31 & ~state.w95;// and not
        state.w96 = state.w96 & ~state.w113;// and not
        state.w96 = state.w16 ^ state.w96;// xor
        state.w117 = state.w96 ^ state.w117;// xor
        // w96, w16, w46, w59 and w39 all start as w69 & w117, and w55 and w34 start as w69 &
        // ~w117. The copies diverge or are overwritten later.
        state.w96 = state.w69 & state.w117;// and
        state.w16 = state.w69 & state.w117;// and
        state.w55 = state.w69 & ~state.w117;// and not
        state.w46 = state.w69 & state.w117;// and
        state.w34 = state.w69 & ~state.w117;// and not
        state.w34 = state.w117 ^ state.w34;// xor
        state.w59 = state.w69 & state.w117;// and
        state.w39 = state.w69 & state.w117;// and
        state.w02 = state.w113 | state.w02;// or
        state.w02 = state.w41 ^ state.w02;// xor
        state.w95 = state.w02 ^ state.w95;// xor
        state.w95 = state.w95 & ~state.w114;// and not
        state.w95 = state.w40 ^ state.w95;// xor
        // w84 is updated here, and the next line reads the new w84 together with the current w142.
        state.w84 = state.w95 ^ state.w84;// xor
        state.w95 = state.w84 ^ state.w142;// xor
        state.w05 = state.w113 | state.w05;// or
        state.w05 = state.w64 ^ state.w05;// xor
        state.w05 = state.w31 & ~state.w05;// and not
        state.w05 = state.w62 ^ state.w05;// xor
        state.w05 = state.w114 | state.w05;// or
        state.w05 = state.w110 ^ state.w05;// xor
        // w05 ends here as a value xored with w112, and it is then read many times in the w158
        // section.
        state.w05 = state.w05 ^ state.w112;// xor
        state.w94 = state.w94 | state.w112;// or
        state.w94 = state.w85 ^ state.w94;// xor
        // w118 is folded in here. The block down to the w141 update reads it repeatedly together
        // with w119, w120 and w121.
        state.w118 = state.w94 ^ state.w118;// xor
        state.w94 = state.w119 | state.w118;// or
        state.w94 = state.w120 & ~state.w94;// and not
        state.w94 = state.w118 ^ state.w94;// xor
        state.w85 = state.w118 & ~state.w119;// and not
        state.w110 = state.w118 & ~state.w85;// and not
        state.w62 = state.w121 | state.w110;// or
        state.w64 = state.w120 & state.w85;// and
        state.w64 = state.w85 ^ state.w64;// xor
        state.w122 = state.w85 ^ state.w122;// xor
        state.w122 = state.w122 & ~state.w121;// and not
        state.w122 = state.w123 ^ state.w122;// xor
        state.w122 = state.w29 & state.w122;// and
        state.w40 = state.w120 & state.w85;// and
        state.w124 = state.w85 ^ state.w124;// xor
        state.w122 = state.w124 ^ state.w122;// xor
        state.w122 = state.w122 & ~state.w28;// and not
        state.w124 = state.w120 & ~state.w118;// and not
        state.w125 = state.w118 ^ state.w125;// xor
        state.w125 = state.w125 & ~state.w121;// and not
        state.w125 = state.w118 ^ state.w125;// xor
        state.w125 = state.w29 & state.w125;// and
        state.w125 = state.w94 ^ state.w125;// xor
        state.w125 = state.w28 | state.w125;// or
        state.w94 = state.w118 & ~state.w121;// and not
        state.w94 = state.w64 ^ state.w94;// xor
        state.w94 = state.w29 & state.w94;// and
        state.w94 = state.w126 ^ state.w94;// xor
        state.w94 = state.w28 | state.w94;// or
        state.w126 = state.w119 & ~state.w118;// and not
        state.w02 = state.w120 & ~state.w126;// and not
        state.w02 = state.w118 ^ state.w02;// xor
        state.w02 = state.w121 | state.w02;// or
        state.w02 = state.w40 ^ state.w02;// xor
        state.w02 = state.w29 & state.w02;// and
        state.w40 = state.w120 & ~state.w126;// and not
        state.w40 = state.w40 & ~state.w121;// and not
        state.w41 = state.w126 & ~state.w121;// and not
        state.w126 = state.w120 & state.w126;// and
        state.w126 = state.w119 ^ state.w126;// xor
        state.w126 = state.w126 & state.w121;// and
        state.w126 = state.w29 & ~state.w126;// and not
        state.w58 = state.w119 & state.w118;// and
        state.w18 = state.w120 & state.w58;// and
        state.w18 = state.w118 ^ state.w18;// xor
        state.w18 = state.w18 & ~state.w121;// and not
        state.w18 = state.w64 ^ state.w18;// xor
        state.w18 = state.w29 & ~state.w18;// and not
        state.w58 = state.w58 ^ state.w120;// xor
        state.w58 = state.w58 & state.w121;// and
        state.w58 = state.w123 ^ state.w58;// xor
        state.w58 = state.w29 & state.w58;// and
        state.w123 = state.w119 ^ state.w118;// xor
        state.w64 = state.w120 & ~state.w123;// and not
        state.w64 = state.w110 ^ state.w64;// xor
        state.w62 = state.w64 ^ state.w62;// xor
        state.w58 = state.w62 ^ state.w58;// xor
        state.w62 = state.w123 ^ state.w120;// xor
        state.w64 = state.w62 ^ state.w121;// xor
        state.w126 = state.w64 ^ state.w126;// xor
        state.w125 = state.w126 ^ state.w125;// xor
        // w127 is updated here and read immediately by the w34 and w125 steps.
        state.w127 = state.w125 ^ state.w127;// xor
        state.w34 = state.w34 & ~state.w127;// and not
        state.w125 = state.w127 & state.w69;// and
        state.w124 = state.w123 ^ state.w124;// xor
        state.w40 = state.w124 ^ state.w40;// xor
        state.w18 = state.w40 ^ state.w18;// xor
        state.w94 = state.w18 ^ state.w94;// xor
        // w128 is updated here. It is then combined with w109 into several derived words that are
        // used in the w158 block.
        state.w128 = state.w94 ^ state.w128;// xor
        state.w94 = state.w128 ^ state.w109;// xor
        state.w18 = state.w128 | state.w109;// or
        state.w40 = state.w18 & ~state.w109;// and not
        state.w124 = state.w128 & ~state.w109;// and not
        state.w126 = state.w109 & state.w128;// and
        state.w64 = state.w109 & ~state.w126;// and not
        state.w110 = state.w120 & state.w123;// and
        state.w110 = state.w85 ^ state.w110;// xor
        state.w41 = state.w110 ^ state.w41;// xor
        state.w110 = state.w29 & state.w41;// and
        state.w110 = state.w41 ^ state.w110;// xor
        state.w110 = state.w28 | state.w110;// or
        state.w110 = state.w58 ^ state.w110;// xor
        state.w129 = state.w110 ^ state.w129;// xor
        state.w95 = state.w95 & ~state.w129;// and not
        state.w110 = state.w120 & ~state.w123;// and not
        state.w110 = state.w123 ^ state.w110;// xor
        state.w110 = state.w121 | state.w110;// or
        state.w110 = state.w62 ^ state.w110;// xor
        state.w02 = state.w110 ^ state.w02;// xor
        state.w122 = state.w02 ^ state.w122;// xor
        // w141 is written here with its final value. Nothing later in this method reads it.
        state.w141 = state.w122 ^ state.w141;// xor
        state.w130 = state.w81 & ~state.w130;// and not
        state.w130 = state.w131 ^ state.w130;// xor
        state.w97 = state.w130 ^ state.w97;// xor
        // w132 is folded in here and drives the large block below together with w22, w23 and w24.
        state.w132 = state.w97 ^ state.w132;// xor
        state.w133 = state.w132 | state.w133;// or
        state.w133 = state.w134 ^ state.w133;// xor
        state.w133 = state.w74 & ~state.w133;// and not
        state.w134 = state.w24 & state.w132;// and
        state.w97 = state.w132 & ~state.w134;// and not
        state.w130 = state.w23 | state.w97;// or
        state.w130 = state.w134 ^ state.w130;// xor
        state.w131 = state.w22 | state.w130;// or
        state.w122 = state.w22 | state.w97;// or
        state.w10 = state.w97 ^ state.w10;// xor
        state.w97 = state.w97 ^ state.w23;// xor
        state.w02 = state.w23 | state.w134;// or
        state.w02 = state.w132 ^ state.w02;// xor
        state.w25 = state.w134 ^ state.w25;// xor
        state.w25 = state.w22 | state.w25;// or
        state.w25 = state.w02 ^ state.w25;// xor
        state.w02 = state.w23 | state.w134;// or
        state.w02 = state.w134 ^ state.w02;// xor
        state.w02 = state.w22 | state.w02;// or
        state.w110 = state.w23 | state.w134;// or
        state.w62 = state.w135 & state.w132;// and
        state.w62 = state.w136 ^ state.w62;// xor
        state.w62 = state.w74 & ~state.w62;// and not
        state.w123 = state.w132 & ~state.w23;// and not
        state.w58 = state.w22 | state.w123;// or
        state.w58 = state.w97 ^ state.w58;// xor
        state.w135 = state.w135 & ~state.w132;// and not
        state.w135 = state.w143 ^ state.w135;// xor
        state.w133 = state.w135 ^ state.w133;// xor
        state.w136 = state.w132 | state.w136;// or
        state.w136 = state.w137 ^ state.w136;// xor
        state.w137 = state.w24 & ~state.w132;// and not
        state.w138 = state.w132 | state.w138;// or
        state.w138 = state.w139 ^ state.w138;// xor
        state.w62 = state.w138 ^ state.w62;// xor
        state.w140 = state.w140 & state.w132;// and
        state.w140 = state.w143 ^ state.w140;// xor
        state.w143 = state.w24 ^ state.w132;// xor
        state.w110 = state.w143 ^ state.w110;// xor
        state.w110 = state.w110 & ~state.w22;// and not
        state.w138 = state.w143 & ~state.w23;// and not
        state.w135 = state.w23 | state.w143;// or
        state.w135 = state.w137 ^ state.w135;// xor
        state.w21 = state.w135 ^ state.w21;// xor
        state.w135 = state.w143 & ~state.w23;// and not
        state.w135 = state.w24 ^ state.w135;// xor
        state.w144 = state.w144 & ~state.w132;// and not
        state.w144 = state.w139 ^ state.w144;// xor
        state.w144 = state.w74 & state.w144;// and
        state.w144 = state.w136 ^ state.w144;// xor
        state.w136 = state.w22 & ~state.w144;// and not
        state.w136 = state.w133 ^ state.w136;// xor
        // w11 is updated here. Earlier reads used its entry value, and reads from the w09 block
        // onward use this one.
        state.w11 = state.w136 ^ state.w11;// xor
        state.w144 = state.w144 & ~state.w22;// and not
        state.w144 = state.w133 ^ state.w144;// xor
        // w145 is updated here. w144, w133 and w136 then all start as w145 | w108.
        state.w145 = state.w144 ^ state.w145;// xor
        state.w144 = state.w145 | state.w108;// or
        state.w133 = state.w145 | state.w108;// or
        state.w136 = state.w145 | state.w108;// or
        state.w136 = state.w108 ^ state.w136;// xor
        state.w139 = state.w108 ^ state.w145;// xor
        state.w146 = state.w146 & ~state.w132;// and not
        state.w146 = state.w147 ^ state.w146;// xor
        state.w146 = state.w74 & state.w146;// and
        state.w146 = state.w140 ^ state.w146;// xor
        state.w140 = state.w22 | state.w146;// or
        state.w140 = state.w62 ^ state.w140;// xor
        // w148 is updated here. The following lines split it against w127 and w115 into several
        // masks.
        state.w148 = state.w140 ^ state.w148;// xor
        state.w140 = state.w127 & ~state.w148;// and not
        state.w147 = state.w127 & ~state.w140;// and not
        state.w137 = state.w148 & state.w127;// and
        state.w97 = state.w148 & ~state.w127;// and not
        state.w41 = state.w127 | state.w97;// or
        state.w85 = state.w97 & state.w115;// and
        state.w37 = state.w97 & state.w115;// and
        state.w26 = state.w148 ^ state.w127;// xor
        state.w63 = state.w148 | state.w127;// or
        state.w61 = state.w115 & ~state.w63;// and not
        state.w52 = state.w115 & ~state.w63;// and not
        state.w33 = state.w63 & state.w115;// and
        state.w146 = state.w146 & state.w22;// and
        state.w146 = state.w62 ^ state.w146;// xor
        // w149 is written once here and not read again in this method.
        state.w149 = state.w146 ^ state.w149;// xor
        state.w146 = state.w132 & ~state.w23;// and not
        state.w146 = state.w143 ^ state.w146;// xor
        state.w02 = state.w146 ^ state.w02;// xor
        state.w146 = state.w132 & ~state.w24;// and not
        state.w62 = state.w146 & ~state.w23;// and not
        state.w62 = state.w134 ^ state.w62;// xor
        state.w12 = state.w146 & ~state.w23;// and not
        state.w12 = state.w146 ^ state.w12;// xor
        state.w110 = state.w12 ^ state.w110;// xor
        state.w146 = state.w146 & ~state.w23;// and not
        state.w146 = state.w143 ^ state.w146;// xor
        state.w131 = state.w146 ^ state.w131;// xor
        state.w146 = state.w132 & ~state.w23;// and not
        state.w146 = state.w134 ^ state.w146;// xor
        state.w146 = state.w146 & ~state.w22;// and not
        state.w134 = state.w132 | state.w24;// or
        state.w146 = state.w134 ^ state.w146;// xor
        state.w143 = state.w134 & ~state.w23;// and not
        state.w143 = state.w134 ^ state.w143;// xor
        state.w143 = state.w22 & state.w143;// and
        state.w143 = state.w123 ^ state.w143;// xor
        state.w123 = state.w23 | state.w134;// or
        state.w123 = state.w134 ^ state.w123;// xor
        state.w12 = state.w22 | state.w123;// or
        state.w12 = state.w130 ^ state.w12;// xor
        state.w122 = state.w123 ^ state.w122;// xor
        state.w130 = state.w123 & state.w22;// and
        state.w35 = state.w134 & ~state.w132;// and not
        state.w20 = state.w35 ^ state.w20;// xor
        state.w130 = state.w35 ^ state.w130;// xor
        state.w35 = state.w22 | state.w35;// or
        state.w35 = state.w123 ^ state.w35;// xor
        state.w138 = state.w134 ^ state.w138;// xor
        state.w138 = state.w22 | state.w138;// or
        state.w138 = state.w10 ^ state.w138;// xor
        state.w150 = state.w81 & ~state.w150;// and not
        state.w150 = state.w151 ^ state.w150;// xor
        state.w92 = state.w150 ^ state.w92;// xor
        // w76 receives its new value here. The block after it splits w76 against w71, w50 and w49.
        state.w76 = state.w92 ^ state.w76;// xor
        state.w92 = state.w24 & ~state.w76;// and not
        state.w92 = state.w76 ^ state.w92;// xor
        state.w150 = state.w76 & ~state.w71;// and not
        state.w151 = state.w76 ^ state.w71;// xor
        state.w10 = state.w76 & ~state.w50;// and not
        state.w134 = state.w10 & ~state.w71;// and not
        state.w67 = state.w10 ^ state.w67;// xor
        state.w67 = state.w49 & ~state.w67;// and not
        state.w10 = state.w76 & ~state.w45;// and not
        state.w123 = state.w71 | state.w76;// or
        state.w14 = state.w50 & state.w76;// and
        state.w27 = state.w14 & ~state.w71;// and not
        state.w134 = state.w14 ^ state.w134;// xor
        state.w134 = state.w49 | state.w134;// or
        state.w123 = state.w14 ^ state.w123;// xor
        state.w123 = state.w123 ^ state.w49;// xor
        state.w06 = state.w76 & ~state.w14;// and not
        state.w32 = state.w71 | state.w06;// or
        state.w38 = state.w32 & ~state.w49;// and not
        state.w32 = state.w32 | state.w49;// or
        state.w150 = state.w06 ^ state.w150;// xor
        state.w105 = state.w14 & ~state.w49;// and not
        state.w90 = state.w76 & ~state.w49;// and not
        state.w106 = state.w50 & ~state.w76;// and not
        state.w102 = state.w106 & ~state.w71;// and not
        state.w103 = state.w106 & ~state.w71;// and not
        state.w103 = state.w76 ^ state.w103;// xor
        state.w103 = state.w49 & state.w103;// and
        state.w103 = state.w06 ^ state.w103;// xor
        state.w68 = state.w106 ^ state.w68;// xor
        state.w68 = state.w68 & ~state.w49;// and not
        state.w106 = state.w50 | state.w76;// or
        state.w102 = state.w106 ^ state.w102;// xor
        state.w90 = state.w102 ^ state.w90;// xor
        state.w102 = state.w71 | state.w106;// or
        state.w102 = state.w14 ^ state.w102;// xor
        state.w102 = state.w102 | state.w49;// or
        state.w102 = state.w106 ^ state.w102;// xor
        state.w106 = state.w71 | state.w106;// or
        state.w67 = state.w106 ^ state.w67;// xor
        state.w105 = state.w106 ^ state.w105;// xor
        state.w106 = state.w106 | state.w49;// or
        state.w14 = state.w76 & ~state.w71;// and not
        state.w100 = state.w14 & ~state.w49;// and not
        state.w100 = state.w151 ^ state.w100;// xor
        state.w151 = state.w50 ^ state.w76;// xor
        state.w19 = state.w71 | state.w151;// or
        state.w19 = state.w19 | state.w49;// or
        state.w13 = state.w71 | state.w151;// or
        state.w13 = state.w76 ^ state.w13;// xor
        state.w19 = state.w13 ^ state.w19;// xor
        state.w70 = state.w151 ^ state.w70;// xor
        state.w106 = state.w70 ^ state.w106;// xor
        state.w70 = state.w151 & ~state.w71;// and not
        state.w70 = state.w49 & state.w70;// and
        state.w70 = state.w14 ^ state.w70;// xor
        state.w66 = state.w151 ^ state.w66;// xor
        state.w68 = state.w66 ^ state.w68;// xor
        state.w27 = state.w151 ^ state.w27;// xor
        state.w134 = state.w27 ^ state.w134;// xor
        state.w151 = state.w151 ^ state.w71;// xor
        state.w38 = state.w151 ^ state.w38;// xor
        state.w152 = state.w152 & ~state.w81;// and not
        state.w152 = state.w104 ^ state.w152;// xor
        // The old w87 is consumed on this line and replaced by the xor on the next one.
        state.w87 = state.w152 & ~state.w87;// and not
        state.w87 = state.w88 ^ state.w87;// xor
        state.w88 = state.w112 & state.w87;// and
        state.w88 = state.w83 ^ state.w88;// xor
        // w153 is updated here and drives the w24, w45 and w156 combinations that follow.
        state.w153 = state.w88 ^ state.w153;// xor
        state.w138 = state.w153 | state.w138;// or
        state.w138 = state.w20 ^ state.w138;// xor
        state.w35 = state.w35 & ~state.w153;// and not
        state.w35 = state.w130 ^ state.w35;// xor
        state.w35 = state.w154 & ~state.w35;// and not
        state.w130 = state.w24 & state.w153;// and
        state.w20 = state.w130 & ~state.w45;// and not
        state.w88 = state.w153 | state.w76;// or
        state.w152 = state.w88 | state.w45;// or
        state.w104 = state.w88 & ~state.w76;// and not
        state.w151 = state.w24 & ~state.w104;// and not
        state.w27 = state.w24 & ~state.w104;// and not
        state.w104 = state.w24 & ~state.w104;// and not
        state.w104 = state.w76 ^ state.w104;// xor
        state.w104 = state.w104 & ~state.w45;// and not
        state.w66 = state.w24 & ~state.w88;// and not
        state.w66 = state.w45 | state.w66;// or
        state.w14 = state.w76 & state.w153;// and
        state.w27 = state.w14 ^ state.w27;// xor
        state.w13 = state.w27 & ~state.w45;// and not
        state.w43 = state.w76 & ~state.w14;// and not
        state.w98 = state.w24 & state.w14;// and
        state.w98 = state.w14 ^ state.w98;// xor
        state.w152 = state.w98 ^ state.w152;// xor
        state.w122 = state.w122 & ~state.w153;// and not
        state.w122 = state.w58 ^ state.w122;// xor
        state.w122 = state.w154 & ~state.w122;// and not
        state.w122 = state.w138 ^ state.w122;// xor
        // w15 is updated here. Earlier reads used its entry value, and reads from here on use the
        // new value.
        state.w15 = state.w122 ^ state.w15;// xor
        state.w122 = state.w15 & state.w86;// and
        state.w135 = state.w135 & ~state.w153;// and not
        state.w135 = state.w143 ^ state.w135;// xor
        state.w135 = state.w154 & ~state.w135;// and not
        state.w143 = state.w153 & ~state.w76;// and not
        state.w138 = state.w24 & state.w143;// and
        state.w138 = state.w14 ^ state.w138;// xor
        state.w20 = state.w138 ^ state.w20;// xor
        state.w20 = state.w156 & state.w20;// and
        state.w20 = state.w152 ^ state.w20;// xor
        state.w20 = state.w20 & ~state.w155;// and not
        state.w138 = state.w156 & state.w138;// and
        state.w152 = state.w24 & state.w143;// and
        state.w152 = state.w88 ^ state.w152;// xor
        state.w152 = state.w152 | state.w45;// or
        state.w152 = state.w92 ^ state.w152;// xor
        state.w152 = state.w156 & ~state.w152;// and not
        state.w62 = state.w153 | state.w62;// or
        state.w62 = state.w02 ^ state.w62;// xor
        state.w135 = state.w62 ^ state.w135;// xor
        // w157 is updated and immediately combined with w128 and w108.
        state.w157 = state.w135 ^ state.w157;// xor
        state.w135 = state.w128 ^ state.w157;// xor
        // w62 and w135 are assigned the same expression on consecutive lines.
        state.w62 = state.w108 & ~state.w135;// and not
        state.w135 = state.w108 & ~state.w135;// and not
        state.w02 = state.w157 & ~state.w128;// and not
        state.w02 = state.w128 ^ state.w02;// xor
        state.w92 = state.w24 & ~state.w153;// and not
        state.w92 = state.w14 ^ state.w92;// xor
        state.w13 = state.w92 ^ state.w13;// xor
        state.w13 = state.w156 & ~state.w13;// and not
        state.w92 = state.w24 & ~state.w153;// and not
        state.w92 = state.w76 ^ state.w92;// xor
        state.w92 = state.w92 & ~state.w45;// and not
        state.w92 = state.w27 ^ state.w92;// xor
        state.w92 = state.w156 & state.w92;// and
        state.w27 = state.w76 & ~state.w153;// and not
        state.w14 = state.w24 & state.w27;// and
        state.w14 = state.w153 ^ state.w14;// xor
        state.w14 = state.w14 | state.w45;// or
        state.w88 = state.w27 ^ state.w24;// xor
        state.w58 = state.w45 & state.w88;// and
        state.w58 = state.w130 ^ state.w58;// xor
        state.w58 = state.w156 & state.w58;// and
        state.w130 = state.w88 & ~state.w45;// and not
        state.w10 = state.w88 ^ state.w10;// xor
        state.w92 = state.w10 ^ state.w92;// xor
        state.w92 = state.w92 & ~state.w155;// and not
        state.w27 = state.w24 & state.w27;// and
        state.w14 = state.w27 ^ state.w14;// xor
        state.w14 = state.w156 & state.w14;// and
        state.w27 = state.w153 ^ state.w76;// xor
        state.w10 = state.w24 & ~state.w27;// and not
        state.w10 = state.w143 ^ state.w10;// xor
        state.w10 = state.w45 & state.w10;// and
        state.w10 = state.w98 ^ state.w10;// xor
        state.w10 = state.w156 & ~state.w10;// and not
        state.w130 = state.w27 ^ state.w130;// xor
        state.w58 = state.w130 ^ state.w58;// xor
        state.w58 = state.w58 | state.w155;// or
        state.w130 = state.w27 ^ state.w45;// xor
        state.w13 = state.w130 ^ state.w13;// xor
        state.w92 = state.w13 ^ state.w92;// xor
        // w09 receives its new value here. The long block that follows builds its words from the
        // new w09 with w142, w84, w86 and w15.
        state.w09 = state.w92 ^ state.w09;// xor
        // w92, w13 and w98 each start as w09 | w142 and then take different paths.
        state.w92 = state.w09 | state.w142;// or
        state.w92 = state.w92 & ~state.w15;// and not
        state.w13 = state.w142 & ~state.w09;// and not
        state.w122 = state.w13 ^ state.w122;// xor
        state.w122 = state.w11 & ~state.w122;// and not
        state.w13 = state.w09 | state.w142;// or
        state.w13 = state.w86 ^ state.w13;// xor
        state.w130 = state.w13 & state.w15;// and
        state.w13 = state.w13 & state.w15;// and
        state.w98 = state.w09 | state.w142;// or
        state.w98 = state.w53 ^ state.w98;// xor
        state.w143 = state.w15 & ~state.w98;// and not
        state.w42 = state.w09 | state.w42;// or
        state.w42 = state.w142 ^ state.w42;// xor
        state.w91 = state.w84 & ~state.w09;// and not
        state.w91 = state.w84 ^ state.w91;// xor
        state.w01 = state.w91 & ~state.w142;// and not
        state.w89 = state.w91 & ~state.w129;// and not
        state.w82 = state.w86 & ~state.w09;// and not
        state.w82 = state.w36 ^ state.w82;// xor
        state.w13 = state.w82 ^ state.w13;// xor
        state.w13 = state.w11 & ~state.w13;// and not
        state.w82 = state.w09 | state.w84;// or
        state.w82 = state.w84 ^ state.w82;// xor
        state.w93 = state.w82 & state.w142;// and
        state.w82 = state.w82 & state.w142;// and
        state.w47 = state.w09 | state.w17;// or
        state.w78 = state.w15 | state.w47;// or
        state.w78 = state.w98 ^ state.w78;// xor
        state.w122 = state.w78 ^ state.w122;// xor
        state.w130 = state.w47 ^ state.w130;// xor
        state.w130 = state.w11 & ~state.w130;// and not
        state.w17 = state.w09 | state.w17;// or
        state.w17 = state.w86 ^ state.w17;// xor
        state.w143 = state.w17 ^ state.w143;// xor
        state.w47 = state.w142 & ~state.w09;// and not
        state.w47 = state.w111 ^ state.w47;// xor
        state.w47 = state.w47 & ~state.w15;// and not
        state.w47 = state.w17 ^ state.w47;// xor
        state.w47 = state.w11 & state.w47;// and
        state.w78 = state.w60 & ~state.w09;// and not
        state.w78 = state.w08 ^ state.w78;// xor
        state.w92 = state.w78 ^ state.w92;// xor
        state.w13 = state.w92 ^ state.w13;// xor
        state.w92 = state.w60 & ~state.w09;// and not
        state.w98 = state.w09 | state.w84;// or
        state.w98 = state.w142 & ~state.w98;// and not
        state.w98 = state.w129 | state.w98;// or
        state.w80 = state.w09 | state.w86;// or
        state.w79 = state.w09 | state.w36;// or
        state.w79 = state.w53 ^ state.w79;// xor
        state.w79 = state.w15 & ~state.w79;// and not
        state.w79 = state.w80 ^ state.w79;// xor
        state.w47 = state.w79 ^ state.w47;// xor
        state.w86 = state.w86 ^ state.w09;// xor
        state.w86 = state.w86 & state.w15;// and
        state.w79 = state.w09 | state.w36;// or
        state.w79 = state.w36 ^ state.w79;// xor
        state.w86 = state.w79 ^ state.w86;// xor
        state.w86 = state.w11 & state.w86;// and
        state.w80 = state.w79 & ~state.w15;// and not
        state.w80 = state.w17 ^ state.w80;// xor
        state.w130 = state.w80 ^ state.w130;// xor
        state.w60 = state.w60 & ~state.w09;// and not
        state.w60 = state.w53 ^ state.w60;// xor
        state.w53 = state.w15 & ~state.w60;// and not
        state.w53 = state.w42 ^ state.w53;// xor
        state.w42 = state.w09 | state.w08;// or
        state.w42 = state.w15 & ~state.w42;// and not
        state.w42 = state.w78 ^ state.w42;// xor
        state.w86 = state.w42 ^ state.w86;// xor
        state.w42 = state.w09 | state.w84;// or
        state.w78 = state.w15 & ~state.w09;// and not
        state.w78 = state.w92 ^ state.w78;// xor
        state.w78 = state.w11 & ~state.w78;// and not
        state.w78 = state.w53 ^ state.w78;// xor
        state.w53 = state.w84 ^ state.w09;// xor
        state.w01 = state.w53 ^ state.w01;// xor
        state.w01 = state.w129 | state.w01;// or
        state.w36 = state.w36 ^ state.w09;// xor
        state.w36 = state.w36 & state.w15;// and
        state.w36 = state.w79 ^ state.w36;// xor
        state.w36 = state.w11 & ~state.w36;// and not
        state.w36 = state.w143 ^ state.w36;// xor
        state.w143 = state.w111 ^ state.w09;// xor
        state.w143 = state.w15 & ~state.w143;// and not
        state.w143 = state.w60 ^ state.w143;// xor
        state.w143 = state.w11 & state.w143;// and
        state.w111 = state.w111 & ~state.w09;// and not
        state.w111 = state.w142 ^ state.w111;// xor
        state.w111 = state.w15 & ~state.w111;// and not
        state.w143 = state.w111 ^ state.w143;// xor
        state.w111 = state.w84 & ~state.w09;// and not
        state.w111 = state.w142 | state.w111;// or
        state.w111 = state.w53 ^ state.w111;// xor
        state.w111 = state.w129 | state.w111;// or
        state.w151 = state.w27 ^ state.w151;// xor
        state.w66 = state.w151 ^ state.w66;// xor
        state.w152 = state.w66 ^ state.w152;// xor
        state.w66 = state.w45 & state.w27;// and
        state.w66 = state.w88 ^ state.w66;// xor
        state.w14 = state.w66 ^ state.w14;// xor
        state.w58 = state.w14 ^ state.w58;// xor
        // w158 is updated here. The following block combines it with w18, w126, w124, w128 and
        // w05.
        state.w158 = state.w58 ^ state.w158;// xor
        state.w58 = state.w18 & ~state.w158;// and not
        state.w14 = state.w18 & ~state.w158;// and not
        state.w14 = state.w40 ^ state.w14;// xor
        state.w66 = state.w05 & state.w14;// and
        state.w88 = state.w126 & ~state.w158;// and not
        state.w88 = state.w05 & state.w88;// and
        state.w151 = state.w124 & ~state.w158;// and not
        state.w151 = state.w64 ^ state.w151;// xor
        state.w151 = state.w148 & ~state.w151;// and not
        state.w60 = state.w158 | state.w128;// or
        state.w60 = state.w109 ^ state.w60;// xor
        state.w60 = state.w05 & state.w60;// and
        state.w79 = state.w128 & ~state.w158;// and not
        state.w79 = state.w109 ^ state.w79;// xor
        state.w92 = state.w128 & ~state.w158;// and not
        state.w92 = state.w18 ^ state.w92;// xor
        state.w92 = state.w05 & state.w92;// and
        state.w80 = state.w128 & ~state.w158;// and not
        state.w80 = state.w40 ^ state.w80;// xor
        state.w92 = state.w80 ^ state.w92;// xor
        state.w92 = state.w148 & ~state.w92;// and not
        state.w80 = state.w158 | state.w126;// or
        state.w17 = state.w05 & ~state.w80;// and not
        state.w75 = state.w124 ^ state.w158;// xor
        state.w88 = state.w75 ^ state.w88;// xor
        state.w75 = state.w18 & ~state.w158;// and not
        state.w75 = state.w128 ^ state.w75;// xor
        state.w75 = state.w75 | state.w05;// or
        state.w75 = state.w79 ^ state.w75;// xor
        state.w77 = state.w94 ^ state.w158;// xor
        state.w77 = state.w05 & state.w77;// and
        state.w77 = state.w58 ^ state.w77;// xor
        state.w77 = state.w148 & ~state.w77;// and not
        state.w77 = state.w75 ^ state.w77;// xor
        state.w75 = state.w158 | state.w94;// or
        state.w75 = state.w05 & state.w75;// and
        state.w75 = state.w14 ^ state.w75;// xor
        state.w151 = state.w75 ^ state.w151;// xor
        state.w75 = state.w128 & ~state.w158;// and not
        state.w75 = state.w94 ^ state.w75;// xor
        state.w75 = state.w05 & ~state.w75;// and not
        state.w124 = state.w124 & ~state.w158;// and not
        state.w124 = state.w18 ^ state.w124;// xor
        state.w18 = state.w158 | state.w128;// or
        state.w18 = state.w126 ^ state.w18;// xor
        state.w18 = state.w18 | state.w05;// or
        state.w18 = state.w80 ^ state.w18;// xor
        state.w18 = state.w148 & state.w18;// and
        state.w18 = state.w88 ^ state.w18;// xor
        state.w18 = state.w116 & ~state.w18;// and not
        state.w40 = state.w158 | state.w40;// or
        state.w40 = state.w126 ^ state.w40;// xor
        state.w66 = state.w40 ^ state.w66;// xor
        state.w40 = state.w64 ^ state.w158;// xor
        state.w88 = state.w05 & state.w40;// and
        state.w88 = state.w79 ^ state.w88;// xor
        state.w79 = state.w40 ^ state.w05;// xor
        state.w92 = state.w79 ^ state.w92;// xor
        state.w18 = state.w92 ^ state.w18;// xor
        state.w18 = state.w18 ^ state.w156;// xor
        state.w40 = state.w05 & ~state.w40;// and not
        state.w40 = state.w124 ^ state.w40;// xor
        state.w40 = state.w148 & state.w40;// and
        state.w40 = state.w64 ^ state.w40;// xor
        state.w40 = state.w116 & ~state.w40;// and not
        state.w64 = state.w128 & ~state.w158;// and not
        state.w64 = state.w128 ^ state.w64;// xor
        state.w75 = state.w64 ^ state.w75;// xor
        state.w75 = state.w148 & ~state.w75;// and not
        state.w75 = state.w66 ^ state.w75;// xor
        state.w40 = state.w75 ^ state.w40;// xor
        // w114 is updated here and not read again in this method.
        state.w114 = state.w40 ^ state.w114;// xor
        state.w40 = state.w158 | state.w109;// or
        state.w40 = state.w126 ^ state.w40;// xor
        state.w60 = state.w40 ^ state.w60;// xor
        state.w60 = state.w148 & ~state.w60;// and not
        state.w60 = state.w88 ^ state.w60;// xor
        state.w60 = state.w60 & state.w116;// and
        state.w60 = state.w77 ^ state.w60;// xor
        // w29 is written here. Its earlier reads all used the entry value.
        state.w29 = state.w60 ^ state.w29;// xor
        state.w60 = state.w158 | state.w128;// or
        state.w17 = state.w60 ^ state.w17;// xor
        state.w94 = state.w94 & ~state.w158;// and not
        state.w94 = state.w148 & state.w94;// and
        state.w94 = state.w17 ^ state.w94;// xor
        state.w94 = state.w116 & state.w94;// and
        state.w94 = state.w151 ^ state.w94;// xor
        // w159 is accumulated from the w94 chain and not read again in this method.
        state.w159 = state.w94 ^ state.w159;// xor
        state.w27 = state.w24 & state.w27;// and
        state.w27 = state.w43 ^ state.w27;// xor
        state.w138 = state.w27 ^ state.w138;// xor
        state.w138 = state.w155 | state.w138;// or
        state.w138 = state.w152 ^ state.w138;// xor
        // w160 is updated here. The closing lines derive w138, w152, w27 and w43 from it and from
        // w145 and w108.
        state.w160 = state.w138 ^ state.w160;// xor
        state.w138 = state.w160 | state.w108;// or
        state.w152 = state.w145 | state.w138;// or
        state.w152 = state.w108 ^ state.w152;// xor
        state.w27 = state.w145 | state.w160;// or
        state.w27 = state.w160 ^ state.w27;// xor
        // The method returns after this line without touching input or output. Every result stays
        // in the fields of the shared CipherState.
        state.w43 = state.w160 & ~state.w145;// and not
    }
}
