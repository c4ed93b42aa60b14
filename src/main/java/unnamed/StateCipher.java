/*
 * Applies one fixed, branch-free transform to a shared zzca object. The process method runs a
 * single long sequence of assignments that combine the object's fields with XOR, AND, OR and
 * AND-NOT, and writes each result back into one of those same fields. Every statement overwrites a
 * field that later statements read, so the order of the statements is part of the computation, and
 * the values left behind depend on what the fields held on entry. Some fields are short-lived
 * scratch values; others receive an XOR of a freshly built value into their existing content and
 * then drive the statements that follow. No shifts, additions or constants appear, so each bit of
 * every field is computed only from the same bit position of the inputs, like many one-bit
 * circuits running side by side.
 */
package unnamed;

import com.google.android.gms.internal.zzca;

/**
 * Exposes the transform through the BlockTransform interface. Every call works on the same
 * referenced zzca object, so anything else holding that object sees its fields change after each
 * process call.
 */
public final class StateCipher
        implements BlockTransform {
    /**
     * The only field. process dereferences it in every statement, so it must point to a real
     * object before process runs; otherwise the first field access throws NullPointerException.
     */
    private zzca state;

    /**
     * Stores the reference exactly as passed. Java copies only the reference, so this transform
     * and the caller share one zzca object rather than separate copies.
     */
    private StateCipher(final zzca state) { this.state = state; }
    /**
     * Delegates to the private constructor, so an instance built this way holds nothing but the
     * given state reference.
     */
    public StateCipher(final zzca state, final byte marker) {
        this(state);
    }

    /**
     * Runs the whole sequence once per call, with no loop, branch or early exit, so the work per
     * call is constant. Results stay in the state's fields rather than being returned. Nothing is
     * reset, so a second call starts from whatever the first left, scratch fields included. The
     * fields must be int or long: Java rejects ~ on boolean, and narrower fields could not take
     * these int-typed results without a cast.
     */
    @Override
    public final void process(final byte[] input, final byte[] output) {
        // XOR-folds zzaef into zzafm. With zzaef 0110 and zzafm 0011 this gives 0101, which the
        // next step uses as a mask.
        this.state.zzafm = state.zzaef ^ state.zzafm;
        // Keeps only the zzabm bits that are clear in the value just formed: zzabm 1100 with zzafm
        // 0101 gives 1100 & 1010 = 1000. zzabm is read here with its entry value and keeps that
        // value through every later read, until it is reassigned as scratch in the zzaeb group.
        this.state.zzafm = state.zzabm & ~state.zzafm;
        // These three folds chain, each XOR feeding the next. zzabs ends up holding the XOR of the
        // entry values of zzacw, zzacu, zzafk and zzabs, while zzacu and zzafk keep the partial
        // results.
        this.state.zzacu = state.zzacw ^ state.zzacu;
        this.state.zzafk = state.zzacu ^ state.zzafk;
        this.state.zzabs = state.zzafk ^ state.zzabs;
        this.state.zzafm = state.zzabs ^ state.zzafm;
        // Folds the value built up in zzafm into zzaci. The new zzaci then drives most statements
        // of this opening group, and it is folded a second time near the end of the method with a
        // value derived from fields computed much later.
        this.state.zzaci = state.zzafm ^ state.zzaci;
        this.state.zzaew = state.zzaci ^ state.zzaew;
        // zzafm is reused as scratch. Its previous value was only needed for the fold into zzaci,
        // so overwriting it here loses nothing still needed.
        this.state.zzafm = state.zzaaf | state.zzaew;
        this.state.zzabs = state.zzaan ^ state.zzaci;
        this.state.zzaex = state.zzabs ^ state.zzaex;
        this.state.zzaex = state.zzaex & ~state.zzaaf;
        // Together with the next step this yields (zzzx | zzabs) ^ zzabs, which equals zzzx &
        // ~zzabs. With zzzx 1010 and zzabs 0110 the OR is 1110 and the XOR gives 1000.
        this.state.zzafk = state.zzzx | state.zzabs;
        this.state.zzafk = state.zzabs ^ state.zzafk;
        this.state.zzafk = state.zzaaf | state.zzafk;
        // zzacu holds the zzaan bits outside zzaci. OR-ing zzaci back in on the next step makes
        // zzaef equal zzaan | zzaci: zzaan 1001 and zzaci 0011 give zzacu 1000 and zzaef 1011.
        this.state.zzacu = state.zzaan & ~state.zzaci;
        this.state.zzaef = state.zzacu | state.zzaci;
        this.state.zzaef = state.zzaef & ~state.zzzx;
        this.state.zzaef = state.zzaci ^ state.zzaef;
        this.state.zzadx = state.zzacu ^ state.zzadx;
        this.state.zzafk = state.zzadx ^ state.zzafk;
        this.state.zzadx = state.zzzx | state.zzacu;
        this.state.zzadx = state.zzaci ^ state.zzadx;
        this.state.zzadx = state.zzaaf & state.zzadx;
        this.state.zzaat = state.zzacu & ~state.zzzx;
        this.state.zzaat = state.zzabs ^ state.zzaat;
        // zzabs was last needed as the base of zzaat and zzafk, so it can now take zzaaf | zzaat.
        // The statement after it XORs in the mask zzadx.
        this.state.zzabs = state.zzaaf | state.zzaat;
        this.state.zzadx = state.zzaat ^ state.zzadx;
        this.state.zzaex = state.zzaat ^ state.zzaex;
        this.state.zzaex = state.zzzh & ~state.zzaex;
        this.state.zzaex = state.zzafk ^ state.zzaex;
        // The AND and the OR with zzadt are both formed from the same zzaex, so the AND into zzafk
        // must come first. If they were swapped, zzafk would get zzadt & (zzadt | zzaex), which is
        // just zzadt.
        this.state.zzafk = state.zzadt & state.zzaex;
        this.state.zzaex = state.zzadt | state.zzaex;
        this.state.zzaat = state.zzaan | state.zzaci;
        this.state.zzzf = state.zzaaf | state.zzaat;
        this.state.zzzf = state.zzaew ^ state.zzzf;
        this.state.zzzf = state.zzzh & ~state.zzzf;
        this.state.zzzf = state.zzadx ^ state.zzzf;
        this.state.zzadx = state.zzaat ^ state.zzzx;
        this.state.zzabs = state.zzadx ^ state.zzabs;
        this.state.zzaco = state.zzaat ^ state.zzaco;
        this.state.zzaco = state.zzaco & ~state.zzaaf;
        // zzaat takes the zzaci bits outside zzaan. Two steps further on this feeds zzadx, and
        // later it is inverted against zzaci again.
        this.state.zzaat = state.zzaci & ~state.zzaan;
        this.state.zzadx = state.zzaat & ~state.zzzx;
        this.state.zzadx = state.zzacu ^ state.zzadx;
        this.state.zzafm = state.zzadx ^ state.zzafm;
        this.state.zzafm = state.zzzh & state.zzafm;
        // zzaat still holds zzaci & ~zzaan, so this step leaves zzaci & zzaan. With zzaci 1100 and
        // zzaan 1010, zzaat was 0100 and becomes 1100 & 1011 = 1000.
        this.state.zzaat = state.zzaci & ~state.zzaat;
        this.state.zzaat = state.zzzx | state.zzaat;
        this.state.zzaco = state.zzaat ^ state.zzaco;
        this.state.zzaco = state.zzzh & state.zzaco;
        this.state.zzaco = state.zzabs ^ state.zzaco;
        this.state.zzafk = state.zzaco ^ state.zzafk;
        // This is zzafk's last assignment, the XOR with the entry zzabm. The value stays unchanged
        // to the end of the method and is read as an input by the zzabl, zzaag and zzaaa groups.
        this.state.zzafk = state.zzafk ^ state.zzabm;
        this.state.zzaex = state.zzaco ^ state.zzaex;
        // zzadg takes a fold of the zzadt-ORed value and is not read again within this method, so
        // its new content is left in the state for whoever reads it next.
        this.state.zzadg = state.zzaex ^ state.zzadg;
        // This pair gives zzaci ^ (zzzx | zzaci), which reduces to zzzx & ~zzaci. With zzzx 0110
        // and zzaci 0011 the OR is 0111 and the XOR gives 0100.
        this.state.zzaex = state.zzzx | state.zzaci;
        this.state.zzaex = state.zzaci ^ state.zzaex;
        this.state.zzaex = state.zzaaf | state.zzaex;
        this.state.zzaex = state.zzaef ^ state.zzaex;
        this.state.zzafm = state.zzaex ^ state.zzafm;
        // Repeats the AND-then-OR pattern with zzadt. The AND copy goes through zzaex into zzaev,
        // and the OR copy through zzafm into zzaak. The AND must read zzafm before the OR replaces
        // it.
        this.state.zzaex = state.zzadt & state.zzafm;
        this.state.zzaex = state.zzzf ^ state.zzaex;
        this.state.zzaev = state.zzaex ^ state.zzaev;
        this.state.zzafm = state.zzadt | state.zzafm;
        this.state.zzafm = state.zzzf ^ state.zzafm;
        // zzaak's new value becomes one of the three main inputs of the group that follows the
        // zzzg fold, where it is combined with zzaba and zzzg in many forms.
        this.state.zzaak = state.zzafm ^ state.zzaak;
        // zzacw is cleared where zzzk is set and then XORed with zzaea. zzaea has to be read on
        // the next step, before the step after it replaces it with zzzc & zzaai.
        this.state.zzacw = state.zzacw & ~state.zzzk;
        this.state.zzacw = state.zzaea ^ state.zzacw;
        this.state.zzaea = state.zzzc & state.zzaai;
        this.state.zzafl = state.zzaea ^ state.zzafl;
        this.state.zzaeq = state.zzafl ^ state.zzaeq;
        this.state.zzaeq = state.zzaaa & state.zzaeq;
        this.state.zzaeq = state.zzacw ^ state.zzaeq;
        this.state.zzaeq = state.zzaeq & state.zzabm;
        this.state.zzacw = state.zzzk & ~state.zzaea;
        this.state.zzacw = state.zzabh ^ state.zzacw;
        this.state.zzabh = state.zzzk & state.zzaea;
        this.state.zzabh = state.zzack ^ state.zzabh;
        this.state.zzabh = state.zzaaa & ~state.zzabh;
        this.state.zzabh = state.zzacw ^ state.zzabh;
        this.state.zzacq = state.zzabh ^ state.zzacq;
        // After the zzaar fold come four similar steps. Each gates a field by zzaar, keeping it
        // where zzaar is set or taking zzaar's bits where the field is clear, and then XORs in a
        // partner. Three of the results are folded into zzaam, zzadd and zzzq; the fourth stays in
        // zzaca.
        this.state.zzaar = state.zzacq ^ state.zzaar;
        this.state.zzaaz = state.zzaar & ~state.zzaaz;
        this.state.zzaaz = state.zzacp ^ state.zzaaz;
        this.state.zzaam = state.zzaaz ^ state.zzaam;
        this.state.zzacd = state.zzaar & state.zzacd;
        this.state.zzacd = state.zzafj ^ state.zzacd;
        this.state.zzadd = state.zzacd ^ state.zzadd;
        this.state.zzaff = state.zzaar & ~state.zzaff;
        this.state.zzaff = state.zzabj ^ state.zzaff;
        this.state.zzzq = state.zzaff ^ state.zzzq;
        this.state.zzaca = state.zzaar & ~state.zzaca;
        this.state.zzaca = state.zzaeo ^ state.zzaca;
        // zzaca reads zzzc with its entry value. zzzc is not reassigned until the zzaeb group, so
        // every read of it before then sees the same value.
        this.state.zzaca = state.zzaca ^ state.zzzc;
        this.state.zzaea = state.zzzk & ~state.zzaea;
        this.state.zzaea = state.zzaet ^ state.zzaea;
        this.state.zzaea = state.zzaaa & ~state.zzaea;
        this.state.zzaea = state.zzaey ^ state.zzaea;
        this.state.zzaeq = state.zzaea ^ state.zzaeq;
        // zzaah's fold feeds the next large group, where zzaah, zzaap, zzaax and zzabf are
        // combined in pairs and threes. zzaeq is reused at once to hold zzaap ^ zzaah.
        this.state.zzaah = state.zzaeq ^ state.zzaah;
        this.state.zzaeq = state.zzaap ^ state.zzaah;
        this.state.zzaey = state.zzaax & ~state.zzaeq;
        // This pair reduces to zzaeq & ~zzaax, and the following pair to zzaeq | zzaax, because
        // the XOR of two values with no common bits equals their OR. With zzaax 1100 and zzaeq
        // 1010 they give 0010 and 1110.
        this.state.zzaet = state.zzaax & state.zzaeq;
        this.state.zzaet = state.zzaeq ^ state.zzaet;
        this.state.zzaeo = state.zzaax & ~state.zzaeq;
        this.state.zzaeo = state.zzaeq ^ state.zzaeo;
        // zzaeq's last use as a source was just above, so it can take a new value here. zzaeo must
        // be read on this step, before the next one folds zzabf into it.
        this.state.zzaeq = state.zzabf & ~state.zzaeo;
        this.state.zzaeo = state.zzaeo ^ state.zzabf;
        this.state.zzaff = state.zzaah & ~state.zzaap;
        this.state.zzado = state.zzaff ^ state.zzado;
        this.state.zzabj = state.zzabf & ~state.zzado;
        this.state.zzacd = state.zzaah & ~state.zzaff;
        this.state.zzafj = state.zzaax & ~state.zzacd;
        this.state.zzafj = state.zzaah ^ state.zzafj;
        this.state.zzacd = state.zzaax & ~state.zzacd;
        // The same zzaax & ~zzaah is written into zzaaz, zzacp and zzacq. Each copy is then
        // combined differently: zzaaz with zzabh, zzacp with zzaap and zzabf, and zzacq later with
        // the rewritten zzaaz.
        this.state.zzaaz = state.zzaax & ~state.zzaah;
        this.state.zzacp = state.zzaax & ~state.zzaah;
        this.state.zzacp = state.zzaap ^ state.zzacp;
        this.state.zzacp = state.zzabf | state.zzacp;
        this.state.zzacq = state.zzaax & ~state.zzaah;
        this.state.zzabh = state.zzaap & state.zzaah;
        this.state.zzacw = state.zzabh & ~state.zzabf;
        this.state.zzacw = state.zzaey ^ state.zzacw;
        this.state.zzacw = state.zzabn | state.zzacw;
        this.state.zzaaz = state.zzabh ^ state.zzaaz;
        this.state.zzack = state.zzaaz & ~state.zzabf;
        this.state.zzack = state.zzado ^ state.zzack;
        this.state.zzack = state.zzack & ~state.zzabn;
        this.state.zzaaz = state.zzaaz & state.zzabf;
        this.state.zzaaz = state.zzabt ^ state.zzaaz;
        this.state.zzaaz = state.zzaaz & ~state.zzabn;
        this.state.zzaaz = state.zzabj ^ state.zzaaz;
        this.state.zzaaz = state.zzacn & state.zzaaz;
        this.state.zzabj = state.zzaax & state.zzabh;
        this.state.zzabj = state.zzaap ^ state.zzabj;
        // Two copies of zzabj & zzabf. zzabt's copy is later XORed with zzacd, and zzabj's with
        // zzadc.
        this.state.zzabt = state.zzabj & state.zzabf;
        this.state.zzabj = state.zzabj & state.zzabf;
        this.state.zzabh = state.zzaax & state.zzabh;
        this.state.zzado = state.zzaap & ~state.zzaah;
        this.state.zzafl = state.zzabf & ~state.zzado;
        this.state.zzafl = state.zzaet ^ state.zzafl;
        this.state.zzacw = state.zzafl ^ state.zzacw;
        this.state.zzafl = state.zzaax & ~state.zzado;
        this.state.zzafl = state.zzaff ^ state.zzafl;
        this.state.zzaeq = state.zzafl ^ state.zzaeq;
        this.state.zzadi = state.zzaeq ^ state.zzadi;
        this.state.zzaaz = state.zzadi ^ state.zzaaz;
        // zzabg takes this fold and is later used as a mask together with zzadu and zzaee in the
        // zzaee group.
        this.state.zzabg = state.zzaaz ^ state.zzabg;
        this.state.zzado = state.zzaax & state.zzado;
        // zzaaz now holds zzaah | zzaap. It is the base for several values derived below, both
        // directly and through zzacd and zzadc.
        this.state.zzaaz = state.zzaah | state.zzaap;
        this.state.zzacd = state.zzaaz ^ state.zzacd;
        this.state.zzacp = state.zzacd ^ state.zzacp;
        this.state.zzacp = state.zzabn | state.zzacp;
        this.state.zzacp = state.zzaeo ^ state.zzacp;
        this.state.zzabt = state.zzacd ^ state.zzabt;
        this.state.zzacd = state.zzaax & ~state.zzaaz;
        this.state.zzacd = state.zzacd & state.zzabf;
        this.state.zzacd = state.zzado ^ state.zzacd;
        this.state.zzack = state.zzacd ^ state.zzack;
        this.state.zzack = state.zzacn & ~state.zzack;
        this.state.zzack = state.zzacw ^ state.zzack;
        this.state.zzack = state.zzack ^ state.zzzk;
        this.state.zzacw = state.zzack & ~state.zzaca;
        // zzadc is folded with zzaah | zzaap and then XORed into zzabj. Right after that, zzadc is
        // reused to hold zzaax & ~zzaaz.
        this.state.zzadc = state.zzaaz ^ state.zzadc;
        this.state.zzabj = state.zzadc ^ state.zzabj;
        this.state.zzadc = state.zzaax & ~state.zzaaz;
        this.state.zzadc = state.zzaff ^ state.zzadc;
        this.state.zzabh = state.zzaaz ^ state.zzabh;
        this.state.zzabh = state.zzabf & ~state.zzabh;
        this.state.zzabh = state.zzaey ^ state.zzabh;
        this.state.zzacq = state.zzaaz ^ state.zzacq;
        this.state.zzaaz = state.zzabf & ~state.zzacq;
        this.state.zzaaz = state.zzafj ^ state.zzaaz;
        this.state.zzaaz = state.zzabn | state.zzaaz;
        this.state.zzaaz = state.zzabh ^ state.zzaaz;
        this.state.zzaaz = state.zzacn & state.zzaaz;
        this.state.zzacq = state.zzabf & ~state.zzacq;
        this.state.zzacq = state.zzadc ^ state.zzacq;
        this.state.zzacq = state.zzacq & ~state.zzabn;
        this.state.zzacq = state.zzabj ^ state.zzacq;
        this.state.zzacq = state.zzacn & ~state.zzacq;
        this.state.zzacq = state.zzacp ^ state.zzacq;
        // zzzm's fold is read later as a mask in the zzaeh group, where it gates the terms that
        // feed zzaap, zzaaj and zzaeg.
        this.state.zzzm = state.zzacq ^ state.zzzm;
        this.state.zzacq = state.zzabf & state.zzaah;
        this.state.zzacq = state.zzaet ^ state.zzacq;
        this.state.zzacq = state.zzabn | state.zzacq;
        this.state.zzacq = state.zzabt ^ state.zzacq;
        this.state.zzaaz = state.zzacq ^ state.zzaaz;
        // zzadw's fold is read later in the zzzw group, where it splits zzabw into the parts
        // inside and outside zzadw.
        this.state.zzadw = state.zzaaz ^ state.zzadw;
        this.state.zzaal = state.zzzc | state.zzaal;
        this.state.zzaal = state.zzabc ^ state.zzaal;
        this.state.zzadq = state.zzaal ^ state.zzadq;
        // zzabl's fold starts the next group. Most statements up to zzabe's fold read zzabl,
        // usually as a mask that keeps or clears bits of another field.
        this.state.zzabl = state.zzadq ^ state.zzabl;
        // This pair reduces to zzabl & ~zzzj. With zzabl 1100 and zzzj 1010 the OR is 1110, and
        // the XOR with zzzj gives 0100.
        this.state.zzadq = state.zzabl | state.zzzj;
        this.state.zzadq = state.zzzj ^ state.zzadq;
        this.state.zzadq = state.zzzr & state.zzadq;
        this.state.zzadq = state.zzabl ^ state.zzadq;
        this.state.zzaal = state.zzabo & ~state.zzabl;
        this.state.zzaal = state.zzzp ^ state.zzaal;
        this.state.zzabc = state.zzaaf & ~state.zzabl;
        this.state.zzabc = state.zzabo ^ state.zzabc;
        // zzaaz and zzacq split zzabd by zzabc: the bits where zzabc is set and the bits where it
        // is clear. The two halves are then XORed with different terms.
        this.state.zzaaz = state.zzabd & state.zzabc;
        this.state.zzacq = state.zzabd & ~state.zzabc;
        this.state.zzabt = state.zzabo & ~state.zzabl;
        this.state.zzabt = state.zzabt & ~state.zzabd;
        this.state.zzabt = state.zzzj & ~state.zzabt;
        this.state.zzaet = state.zzaap & ~state.zzabl;
        this.state.zzaet = state.zzaet & ~state.zzaah;
        this.state.zzacp = state.zzabl | state.zzaek;
        this.state.zzacp = state.zzady ^ state.zzacp;
        this.state.zzabj = state.zzabp & ~state.zzabl;
        this.state.zzabj = state.zzaej ^ state.zzabj;
        this.state.zzabj = state.zzzr & ~state.zzabj;
        this.state.zzadc = state.zzzp & ~state.zzabl;
        this.state.zzadc = state.zzaan ^ state.zzadc;
        this.state.zzadc = state.zzabd & ~state.zzadc;
        this.state.zzadc = state.zzaal ^ state.zzadc;
        this.state.zzadc = state.zzzj & state.zzadc;
        this.state.zzaal = state.zzabl | state.zzaan;
        this.state.zzaal = state.zzzd ^ state.zzaal;
        this.state.zzaaz = state.zzaal ^ state.zzaaz;
        this.state.zzaal = state.zzabo & ~state.zzabl;
        this.state.zzaal = state.zzaan ^ state.zzaal;
        this.state.zzaal = state.zzabd & ~state.zzaal;
        this.state.zzabh = state.zzaap & ~state.zzabl;
        this.state.zzabh = state.zzabp ^ state.zzabh;
        this.state.zzabh = state.zzabh & state.zzzr;
        this.state.zzabh = state.zzaen ^ state.zzabh;
        this.state.zzabp = state.zzabl | state.zzady;
        this.state.zzabp = state.zzzj ^ state.zzabp;
        this.state.zzafj = state.zzzr | state.zzabp;
        this.state.zzafj = state.zzaen ^ state.zzafj;
        this.state.zzafj = state.zzafj & ~state.zzaah;
        this.state.zzabp = state.zzabp & ~state.zzzr;
        this.state.zzaek = state.zzaek & ~state.zzabl;
        this.state.zzaek = state.zzaap ^ state.zzaek;
        this.state.zzaek = state.zzzr & ~state.zzaek;
        this.state.zzaek = state.zzacp ^ state.zzaek;
        this.state.zzaek = state.zzaah | state.zzaek;
        this.state.zzacp = state.zzabl | state.zzaep;
        this.state.zzacp = state.zzabo ^ state.zzacp;
        this.state.zzaey = state.zzaan ^ state.zzabl;
        this.state.zzaay = state.zzabl | state.zzaay;
        this.state.zzaay = state.zzzj ^ state.zzaay;
        this.state.zzaep = state.zzabl | state.zzaep;
        this.state.zzaep = state.zzzp ^ state.zzaep;
        this.state.zzacq = state.zzaep ^ state.zzacq;
        // Reduces to zzaen & zzabl, because the XOR with zzaen removes exactly the bits that lie
        // outside zzabl. With zzaen 0111 and zzabl 0101 the first step gives 0010 and the second
        // gives 0101.
        this.state.zzaep = state.zzaen & ~state.zzabl;
        this.state.zzaep = state.zzaen ^ state.zzaep;
        this.state.zzaep = state.zzaep & ~state.zzzr;
        this.state.zzaep = state.zzaah | state.zzaep;
        this.state.zzaff = state.zzaaf & ~state.zzabl;
        this.state.zzaff = state.zzaad ^ state.zzaff;
        this.state.zzaff = state.zzabd & ~state.zzaff;
        this.state.zzaad = state.zzaaf ^ state.zzabl;
        this.state.zzace = state.zzaad ^ state.zzace;
        this.state.zzadc = state.zzace ^ state.zzadc;
        this.state.zzaen = state.zzabl | state.zzaen;
        this.state.zzaen = state.zzabx ^ state.zzaen;
        this.state.zzaen = state.zzaah | state.zzaen;
        this.state.zzaen = state.zzaay ^ state.zzaen;
        this.state.zzaen = state.zzzz | state.zzaen;
        this.state.zzade = state.zzade & ~state.zzabl;
        this.state.zzade = state.zzaan ^ state.zzade;
        this.state.zzade = state.zzabd & ~state.zzade;
        this.state.zzade = state.zzaey ^ state.zzade;
        this.state.zzaej = state.zzaej ^ state.zzabl;
        this.state.zzabj = state.zzaej ^ state.zzabj;
        this.state.zzaek = state.zzabj ^ state.zzaek;
        this.state.zzaen = state.zzaek ^ state.zzaen;
        this.state.zzaba = state.zzaen ^ state.zzaba;
        // Three copies of zzaba | zzaak go into zzaen, zzaek and zzabj, and each is later XORed
        // with a different term built from zzzg. zzaej gets the zzaak bits outside zzaba.
        this.state.zzaen = state.zzaba | state.zzaak;
        this.state.zzaek = state.zzaba | state.zzaak;
        this.state.zzabj = state.zzaba | state.zzaak;
        this.state.zzaej = state.zzaak & ~state.zzaba;
        this.state.zzacc = state.zzacc ^ state.zzabl;
        this.state.zzaey = state.zzabd & state.zzacc;
        this.state.zzaey = state.zzacp ^ state.zzaey;
        this.state.zzacp = state.zzzj & ~state.zzaey;
        this.state.zzacp = state.zzaey ^ state.zzacp;
        this.state.zzacp = state.zzacp & ~state.zzaav;
        this.state.zzaey = state.zzabd & state.zzacc;
        this.state.zzaey = state.zzaad ^ state.zzaey;
        this.state.zzaey = state.zzzj & state.zzaey;
        this.state.zzaey = state.zzade ^ state.zzaey;
        this.state.zzacp = state.zzaey ^ state.zzacp;
        // zzze's fold is reused heavily in the zzaeh group and again when it is combined with
        // zzaaa. Those later statements read only the value set here.
        this.state.zzze = state.zzacp ^ state.zzze;
        this.state.zzacc = state.zzacc | state.zzabd;
        this.state.zzacc = state.zzzj & ~state.zzacc;
        this.state.zzacp = state.zzabl | state.zzady;
        this.state.zzacp = state.zzacp & ~state.zzaah;
        this.state.zzacp = state.zzadq ^ state.zzacp;
        this.state.zzacp = state.zzacp & ~state.zzzz;
        this.state.zzadq = state.zzabl | state.zzabo;
        this.state.zzadq = state.zzaaf ^ state.zzadq;
        this.state.zzaal = state.zzadq ^ state.zzaal;
        this.state.zzabt = state.zzaal ^ state.zzabt;
        this.state.zzacr = state.zzadq ^ state.zzacr;
        this.state.zzacr = state.zzzj & ~state.zzacr;
        this.state.zzacr = state.zzacq ^ state.zzacr;
        // This pair reduces to zzabl & ~zzady by the same OR-then-XOR identity used for zzzj
        // above.
        this.state.zzacq = state.zzabl | state.zzady;
        this.state.zzacq = state.zzady ^ state.zzacq;
        this.state.zzaet = state.zzacq ^ state.zzaet;
        this.state.zzaet = state.zzaet | state.zzzz;
        this.state.zzacq = state.zzabl | state.zzaaf;
        this.state.zzacq = state.zzabd & ~state.zzacq;
        this.state.zzacq = state.zzzp ^ state.zzacq;
        this.state.zzacq = state.zzzj & ~state.zzacq;
        this.state.zzacq = state.zzaan ^ state.zzacq;
        this.state.zzacq = state.zzacq | state.zzaav;
        this.state.zzacq = state.zzadc ^ state.zzacq;
        // zzzy's fold is combined with zzzq straight away, giving the zzzq bits outside zzzy and
        // zzzy ^ zzzq.
        this.state.zzzy = state.zzacq ^ state.zzzy;
        this.state.zzacq = state.zzzq & ~state.zzzy;
        this.state.zzadc = state.zzzy ^ state.zzzq;
        this.state.zzzp = state.zzabd & ~state.zzabl;
        this.state.zzzp = state.zzabc ^ state.zzzp;
        this.state.zzacc = state.zzzp ^ state.zzacc;
        this.state.zzacc = state.zzaav | state.zzacc;
        this.state.zzacc = state.zzabt ^ state.zzacc;
        // zzzg's fold opens a group that combines zzzg, zzaba and zzaak in many forms. Several
        // equal terms are kept in separate fields so that each can then be modified on its own.
        this.state.zzzg = state.zzacc ^ state.zzzg;
        this.state.zzacc = state.zzzg & ~state.zzaba;
        this.state.zzabt = state.zzzg & ~state.zzaak;
        // zzabt currently holds zzzg & ~zzaak, so these three fields all receive zzzg & ~zzaak &
        // ~zzaba. The copies in zzabc and zzadq are then XORed with different terms.
        this.state.zzzp = state.zzabt & ~state.zzaba;
        this.state.zzabc = state.zzabt & ~state.zzaba;
        this.state.zzadq = state.zzabt & ~state.zzaba;
        // This pair reduces to zzaba & ~zzzg. With zzaba 1010 and zzzg 0110 the OR is 1110, and
        // the XOR with zzzg gives 1000.
        this.state.zzaal = state.zzaba | state.zzzg;
        this.state.zzaal = state.zzzg ^ state.zzaal;
        this.state.zzaey = state.zzaak ^ state.zzzg;
        this.state.zzade = state.zzaey & ~state.zzaba;
        this.state.zzacc = state.zzaey ^ state.zzacc;
        this.state.zzaad = state.zzaey & ~state.zzaba;
        this.state.zzaey = state.zzaba | state.zzaey;
        this.state.zzaey = state.zzaak ^ state.zzaey;
        this.state.zzabj = state.zzzg ^ state.zzabj;
        this.state.zzabx = state.zzaba | state.zzzg;
        this.state.zzabx = state.zzabt ^ state.zzabx;
        this.state.zzace = state.zzzg ^ state.zzaba;
        this.state.zzacd = state.zzzg & ~state.zzaba;
        this.state.zzado = state.zzzg & ~state.zzaba;
        this.state.zzaeo = state.zzaak | state.zzzg;
        this.state.zzaej = state.zzaeo ^ state.zzaej;
        this.state.zzadi = state.zzaba | state.zzaeo;
        this.state.zzadi = state.zzabt ^ state.zzadi;
        this.state.zzadq = state.zzaeo ^ state.zzadq;
        this.state.zzado = state.zzaeo ^ state.zzado;
        this.state.zzabt = state.zzaeo & ~state.zzzg;
        this.state.zzaen = state.zzabt ^ state.zzaen;
        this.state.zzabt = state.zzaba | state.zzaeo;
        this.state.zzaeq = state.zzaba | state.zzzg;
        this.state.zzafl = state.zzaak & ~state.zzzg;
        this.state.zzafm = state.zzafl & ~state.zzaba;
        this.state.zzafm = state.zzaak ^ state.zzafm;
        this.state.zzacd = state.zzafl ^ state.zzacd;
        this.state.zzzf = state.zzafl & ~state.zzaba;
        this.state.zzzf = state.zzaeo ^ state.zzzf;
        this.state.zzaad = state.zzafl ^ state.zzaad;
        // zzafl holds zzaak & zzzg here. The later step that takes zzzg & ~zzafl therefore yields
        // zzzg & ~zzaak, once this value has been XORed into zzade, zzaek and zzabc.
        this.state.zzafl = state.zzaak & state.zzzg;
        this.state.zzade = state.zzafl ^ state.zzade;
        this.state.zzaek = state.zzafl ^ state.zzaek;
        this.state.zzabc = state.zzafl ^ state.zzabc;
        this.state.zzaex = state.zzaba | state.zzafl;
        this.state.zzaex = state.zzaak ^ state.zzaex;
        this.state.zzafl = state.zzzg & ~state.zzafl;
        this.state.zzaef = state.zzady & ~state.zzabl;
        this.state.zzaef = state.zzaap ^ state.zzaef;
        this.state.zzadj = state.zzaef ^ state.zzadj;
        this.state.zzadj = state.zzadj & ~state.zzaah;
        this.state.zzadj = state.zzabh ^ state.zzadj;
        this.state.zzadj = state.zzzz | state.zzadj;
        this.state.zzabp = state.zzaef ^ state.zzabp;
        this.state.zzafj = state.zzabp ^ state.zzafj;
        this.state.zzaet = state.zzafj ^ state.zzaet;
        // zzadu's fold is used as a clearing mask in many terms of the zzzw and zzaee groups.
        this.state.zzadu = state.zzaet ^ state.zzadu;
        this.state.zzaet = state.zzzg & ~state.zzadu;
        this.state.zzafj = state.zzabg & ~state.zzadu;
        this.state.zzzd = state.zzzd & ~state.zzabl;
        this.state.zzzd = state.zzabo ^ state.zzzd;
        this.state.zzaff = state.zzzd ^ state.zzaff;
        this.state.zzaff = state.zzzj & state.zzaff;
        this.state.zzaff = state.zzaaz ^ state.zzaff;
        this.state.zzaff = state.zzaav | state.zzaff;
        this.state.zzaff = state.zzacr ^ state.zzaff;
        // zzaff reads zzzs before zzzs is first reassigned further down, so it gets zzzs's entry
        // value.
        this.state.zzaff = state.zzaff ^ state.zzzs;
        // zzacr, zzaaz and zzzd take the OR, the difference and the OR of zzaff with zzaca and
        // zzack. They are read again in the zzaaa group.
        this.state.zzacr = state.zzaca | state.zzaff;
        this.state.zzaaz = state.zzaff & ~state.zzaca;
        this.state.zzzd = state.zzack | state.zzaff;
        this.state.zzady = state.zzady & ~state.zzabl;
        this.state.zzady = state.zzady & ~state.zzzr;
        this.state.zzady = state.zzabl ^ state.zzady;
        this.state.zzady = state.zzaah | state.zzady;
        this.state.zzady = state.zzadb ^ state.zzady;
        this.state.zzacp = state.zzady ^ state.zzacp;
        // zzaai's fold is later used in the zzaaa group as an OR or clearing mask on several
        // terms.
        this.state.zzaai = state.zzacp ^ state.zzaai;
        this.state.zzacp = state.zzaap & ~state.zzabl;
        this.state.zzacp = state.zzzj ^ state.zzacp;
        this.state.zzacp = state.zzacp & ~state.zzzr;
        this.state.zzacp = state.zzaay ^ state.zzacp;
        this.state.zzaep = state.zzacp ^ state.zzaep;
        this.state.zzadj = state.zzaep ^ state.zzadj;
        this.state.zzabe = state.zzadj ^ state.zzabe;
        this.state.zzadj = state.zzabe | state.zzafk;
        // zzafb also reads the entry value of zzzc. zzzt and zzabm then shape it before it is
        // folded into zzzl.
        this.state.zzafb = state.zzafb & ~state.zzzc;
        this.state.zzafb = state.zzzt ^ state.zzafb;
        this.state.zzafb = state.zzabm & state.zzafb;
        this.state.zzafb = state.zzabq ^ state.zzafb;
        // zzzl's fold opens a group that combines zzzl with zzaeg, zzacn, zzadk, zzadn, zzafd and
        // zzabn.
        this.state.zzzl = state.zzafb ^ state.zzzl;
        this.state.zzafb = state.zzaeu ^ state.zzzl;
        this.state.zzabq = state.zzzl & ~state.zzaeg;
        this.state.zzzt = state.zzacn & state.zzabq;
        this.state.zzabq = state.zzacn & ~state.zzabq;
        this.state.zzabq = state.zzafd ^ state.zzabq;
        this.state.zzabq = state.zzadk & state.zzabq;
        this.state.zzaep = state.zzzl & ~state.zzadn;
        this.state.zzaep = state.zzaeg ^ state.zzaep;
        this.state.zzaep = state.zzacn & state.zzaep;
        this.state.zzacp = state.zzzl & ~state.zzaeg;
        this.state.zzacp = state.zzadn ^ state.zzacp;
        this.state.zzaay = state.zzacn & state.zzacp;
        this.state.zzaay = state.zzafb ^ state.zzaay;
        this.state.zzabq = state.zzaay ^ state.zzabq;
        this.state.zzaay = state.zzacn | state.zzacp;
        this.state.zzaay = state.zzadk & state.zzaay;
        this.state.zzafb = state.zzzl & state.zzaeg;
        this.state.zzafb = state.zzacf ^ state.zzafb;
        // zzady and zzafb both get zzacn & zzafb. zzafb's copy is then XORed with zzabo and masked
        // by zzadk, while zzady's is XORed with zzaeu.
        this.state.zzady = state.zzacn & state.zzafb;
        this.state.zzafb = state.zzacn & state.zzafb;
        this.state.zzadb = state.zzzl & state.zzaeg;
        this.state.zzadb = state.zzadn ^ state.zzadb;
        this.state.zzadb = state.zzacn & ~state.zzadb;
        this.state.zzabo = state.zzzl & ~state.zzaeg;
        this.state.zzabo = state.zzacf ^ state.zzabo;
        this.state.zzafb = state.zzabo ^ state.zzafb;
        this.state.zzafb = state.zzadk & ~state.zzafb;
        this.state.zzabo = state.zzzl & ~state.zzaeg;
        this.state.zzabo = state.zzafd ^ state.zzabo;
        this.state.zzabo = state.zzacn & state.zzabo;
        this.state.zzabo = state.zzadk & ~state.zzabo;
        // zzacf has to be read into zzaep on the next step, before the step after it clears
        // zzacn's bits from zzacf.
        this.state.zzacf = state.zzafd ^ state.zzzl;
        this.state.zzaep = state.zzacf ^ state.zzaep;
        this.state.zzacf = state.zzacf & ~state.zzacn;
        this.state.zzacm = state.zzzl & ~state.zzacm;
        this.state.zzacm = state.zzafd ^ state.zzacm;
        this.state.zzacf = state.zzacm ^ state.zzacf;
        this.state.zzacf = state.zzadk & state.zzacf;
        this.state.zzacf = state.zzaep ^ state.zzacf;
        this.state.zzacf = state.zzabn | state.zzacf;
        this.state.zzaep = state.zzaeg ^ state.zzzl;
        this.state.zzaep = state.zzacn & state.zzaep;
        this.state.zzaep = state.zzacm ^ state.zzaep;
        this.state.zzacm = state.zzzl & ~state.zzabu;
        this.state.zzzt = state.zzacm ^ state.zzzt;
        this.state.zzafb = state.zzzt ^ state.zzafb;
        this.state.zzafb = state.zzafb & state.zzabn;
        this.state.zzaeu = state.zzzl & ~state.zzaeu;
        this.state.zzaeu = state.zzabu ^ state.zzaeu;
        this.state.zzael = state.zzaeu ^ state.zzael;
        this.state.zzael = state.zzadk & ~state.zzael;
        this.state.zzael = state.zzabn & ~state.zzael;
        this.state.zzael = state.zzabq ^ state.zzael;
        this.state.zzaaq = state.zzael ^ state.zzaaq;
        this.state.zzady = state.zzaeu ^ state.zzady;
        this.state.zzady = state.zzadk & state.zzady;
        this.state.zzady = state.zzaep ^ state.zzady;
        this.state.zzady = state.zzady & state.zzabn;
        // This pair reduces to zzaeg & ~zzzl. With zzzl 0110 and zzaeg 1100 the AND is 0100, and
        // the XOR gives 1000.
        this.state.zzaep = state.zzzl & state.zzaeg;
        this.state.zzaep = state.zzaeg ^ state.zzaep;
        this.state.zzaep = state.zzacn & ~state.zzaep;
        this.state.zzaep = state.zzacp ^ state.zzaep;
        this.state.zzabo = state.zzaep ^ state.zzabo;
        this.state.zzady = state.zzabo ^ state.zzady;
        // zzaag's fold opens a group that pairs it with zzzq, zzzy and zzafk in many AND, AND-NOT
        // and XOR forms.
        this.state.zzaag = state.zzady ^ state.zzaag;
        this.state.zzady = state.zzaag & ~state.zzzy;
        // zzady holds zzaag & ~zzzy, so this leaves zzaag & zzzy before the XOR with zzzq. With
        // zzaag 1100 and zzzy 1010, zzady is 0100 and zzaep becomes 1000.
        this.state.zzaep = state.zzaag & ~state.zzady;
        this.state.zzaep = state.zzaep ^ state.zzzq;
        this.state.zzacp = state.zzafk | state.zzaag;
        this.state.zzaeu = state.zzabe | state.zzacp;
        this.state.zzael = state.zzaag & ~state.zzafk;
        this.state.zzabq = state.zzaag & ~state.zzael;
        this.state.zzabu = state.zzzq & ~state.zzaag;
        this.state.zzzt = state.zzaag & state.zzzy;
        this.state.zzabu = state.zzzt ^ state.zzabu;
        this.state.zzacm = state.zzzq & state.zzzt;
        this.state.zzafd = state.zzafk ^ state.zzaag;
        this.state.zzabp = state.zzzq & state.zzaag;
        this.state.zzabp = state.zzady ^ state.zzabp;
        this.state.zzaef = state.zzzq & state.zzaag;
        this.state.zzaef = state.zzzt ^ state.zzaef;
        this.state.zzzt = state.zzzy & ~state.zzaag;
        this.state.zzabh = state.zzzt | state.zzaag;
        this.state.zzabh = state.zzabh ^ state.zzzq;
        this.state.zzacm = state.zzzt ^ state.zzacm;
        this.state.zzaco = state.zzzq & state.zzaag;
        this.state.zzaco = state.zzzt ^ state.zzaco;
        this.state.zzzt = state.zzzq & ~state.zzaag;
        this.state.zzzt = state.zzady ^ state.zzzt;
        this.state.zzabs = state.zzzq & ~state.zzaag;
        this.state.zzaat = state.zzafk & ~state.zzaag;
        this.state.zzadx = state.zzaag | state.zzaat;
        // zzacu is zzzy ^ zzaag. The pairs that follow reduce to zzaew = zzacu | zzzq and zzacl =
        // zzacu & ~zzzq. With zzacu 1100 and zzzq 1010 they give 1110 and 0100.
        this.state.zzacu = state.zzzy ^ state.zzaag;
        this.state.zzaew = state.zzzq & ~state.zzacu;
        this.state.zzaew = state.zzacu ^ state.zzaew;
        this.state.zzacl = state.zzzq & state.zzacu;
        this.state.zzacl = state.zzacu ^ state.zzacl;
        this.state.zzabs = state.zzacu ^ state.zzabs;
        this.state.zzaes = state.zzzq & state.zzacu;
        this.state.zzaes = state.zzaag ^ state.zzaes;
        this.state.zzadl = state.zzzq & state.zzaag;
        this.state.zzadl = state.zzzy ^ state.zzadl;
        this.state.zzadz = state.zzafk & state.zzaag;
        this.state.zzacf = state.zzabo ^ state.zzacf;
        // zzaac takes this fold and becomes a main input of the zzaeh group. zzzo, folded a few
        // steps later, is used there and in the zzzw group.
        this.state.zzaac = state.zzacf ^ state.zzaac;
        this.state.zzacj = state.zzzl & state.zzacj;
        this.state.zzacj = state.zzaeg ^ state.zzacj;
        this.state.zzadb = state.zzacj ^ state.zzadb;
        this.state.zzaay = state.zzadb ^ state.zzaay;
        this.state.zzafb = state.zzaay ^ state.zzafb;
        this.state.zzzo = state.zzafb ^ state.zzzo;
        this.state.zzaet = state.zzzo & ~state.zzaet;
        // This is the first write to zzzs. It reads the entry values of both zzzs and zzzc.
        this.state.zzzs = state.zzzs & state.zzzc;
        this.state.zzzs = state.zzabr ^ state.zzzs;
        this.state.zzzs = state.zzzk | state.zzzs;
        this.state.zzada = state.zzzs ^ state.zzada;
        this.state.zzada = state.zzada & ~state.zzabm;
        this.state.zzada = state.zzaea ^ state.zzada;
        // zzafa's fold gates most statements up to the zzaeb group. zzafa is folded a second time
        // much later, so all statements before that point see the value set here.
        this.state.zzafa = state.zzada ^ state.zzafa;
        this.state.zzada = state.zzafa & ~state.zzafh;
        // Two identical copies of zzzv | zzada. zzaea's copy is later XORed with zzadb, and
        // zzada's with zzabi.
        this.state.zzaea = state.zzzv | state.zzada;
        this.state.zzada = state.zzzv | state.zzada;
        this.state.zzacs = state.zzafa & state.zzacs;
        this.state.zzacs = state.zzafn ^ state.zzacs;
        this.state.zzacs = state.zzabz & ~state.zzacs;
        this.state.zzafg = state.zzafa & ~state.zzafg;
        this.state.zzafg = state.zzafp ^ state.zzafg;
        // This pair reduces to zzafa | zzafh, since zzafa & ~zzafh and zzafh share no bits. With
        // zzafa 1100 and zzafh 1010 the result is 1110, and it is then masked by zzzv.
        this.state.zzafp = state.zzafa & ~state.zzafh;
        this.state.zzafp = state.zzafh ^ state.zzafp;
        this.state.zzafp = state.zzzv & state.zzafp;
        this.state.zzacy = state.zzafa & ~state.zzacy;
        this.state.zzacy = state.zzadm ^ state.zzacy;
        this.state.zzacy = state.zzabz & ~state.zzacy;
        this.state.zzaez = state.zzaez & ~state.zzafa;
        this.state.zzadm = state.zzafa & ~state.zzzv;
        this.state.zzafn = state.zzafa & state.zzafh;
        this.state.zzzs = state.zzafa & ~state.zzacb;
        this.state.zzzs = state.zzacz ^ state.zzzs;
        this.state.zzzk = state.zzafa & state.zzafc;
        this.state.zzzk = state.zzaer ^ state.zzzk;
        this.state.zzzk = state.zzabz & ~state.zzzk;
        this.state.zzaae = state.zzafa & ~state.zzaae;
        this.state.zzaae = state.zzabw ^ state.zzaae;
        this.state.zzaae = state.zzabz & ~state.zzaae;
        this.state.zzaae = state.zzafg ^ state.zzaae;
        // This pair reduces to zzafh & ~zzafa. With zzafa 1100 and zzafh 1010 that is 0010, and
        // zzzv's bits are then cleared from it.
        this.state.zzafg = state.zzafa & state.zzafh;
        this.state.zzafg = state.zzafh ^ state.zzafg;
        this.state.zzafg = state.zzafg & ~state.zzzv;
        this.state.zzabw = state.zzabi | state.zzafa;
        this.state.zzabw = state.zzacz ^ state.zzabw;
        this.state.zzzk = state.zzabw ^ state.zzzk;
        this.state.zzabw = state.zzafa & state.zzacz;
        this.state.zzabw = state.zzafi ^ state.zzabw;
        this.state.zzabw = state.zzabz & state.zzabw;
        this.state.zzabw = state.zzadv ^ state.zzabw;
        this.state.zzabw = state.zzadt & ~state.zzabw;
        this.state.zzabw = state.zzaae ^ state.zzabw;
        this.state.zzaaw = state.zzabw ^ state.zzaaw;
        this.state.zzacx = state.zzafa & ~state.zzacx;
        this.state.zzacx = state.zzabi ^ state.zzacx;
        this.state.zzacx = state.zzabz & state.zzacx;
        this.state.zzacx = state.zzzs ^ state.zzacx;
        this.state.zzaec = state.zzafa & ~state.zzaec;
        this.state.zzaec = state.zzafi ^ state.zzaec;
        this.state.zzacs = state.zzaec ^ state.zzacs;
        this.state.zzafc = state.zzafa & state.zzafc;
        this.state.zzafc = state.zzafe ^ state.zzafc;
        this.state.zzafc = state.zzadt & ~state.zzafc;
        this.state.zzafc = state.zzacs ^ state.zzafc;
        // zzzw's fold opens a group that combines zzzw with zzzg, zzadu, zzzo and zzaam. Its
        // results are folded into zzzn, zzabd and zzabn.
        this.state.zzzw = state.zzafc ^ state.zzzw;
        this.state.zzafc = state.zzzw | state.zzzg;
        this.state.zzacs = state.zzzw & ~state.zzadu;
        this.state.zzafe = state.zzzw ^ state.zzzg;
        this.state.zzaec = state.zzafe & ~state.zzadu;
        this.state.zzaec = state.zzzw ^ state.zzaec;
        this.state.zzaec = state.zzzo & ~state.zzaec;
        this.state.zzafi = state.zzafe & ~state.zzadu;
        this.state.zzafi = state.zzafc ^ state.zzafi;
        this.state.zzafi = state.zzzo & ~state.zzafi;
        this.state.zzafc = state.zzafe & ~state.zzadu;
        this.state.zzafc = state.zzzg ^ state.zzafc;
        this.state.zzaet = state.zzafc ^ state.zzaet;
        this.state.zzacs = state.zzafe ^ state.zzacs;
        this.state.zzacs = state.zzzo & state.zzacs;
        this.state.zzafc = state.zzadu | state.zzafe;
        this.state.zzafc = state.zzzw ^ state.zzafc;
        this.state.zzafi = state.zzafc ^ state.zzafi;
        // zzafe holds zzzw ^ zzzg here, so this pair reduces to zzadu & ~zzafe.
        this.state.zzafc = state.zzadu | state.zzafe;
        this.state.zzafc = state.zzafe ^ state.zzafc;
        // Splits zzafc by zzzo: the part inside zzzo goes to zzafe and the part outside stays in
        // zzafc. zzafe has to be computed first, because the next step overwrites zzafc.
        this.state.zzafe = state.zzafc & state.zzzo;
        this.state.zzafc = state.zzafc & ~state.zzzo;
        this.state.zzzs = state.zzzg & ~state.zzzw;
        this.state.zzabi = state.zzadu | state.zzzs;
        this.state.zzabw = state.zzzo & ~state.zzzs;
        this.state.zzafe = state.zzzs ^ state.zzafe;
        this.state.zzafe = state.zzaam | state.zzafe;
        this.state.zzaae = state.zzzs & ~state.zzadu;
        this.state.zzadv = state.zzadu | state.zzzw;
        this.state.zzaer = state.zzzg & state.zzzw;
        this.state.zzadv = state.zzaer ^ state.zzadv;
        this.state.zzacs = state.zzadv ^ state.zzacs;
        this.state.zzafe = state.zzacs ^ state.zzafe;
        this.state.zzacs = state.zzzw & ~state.zzzg;
        this.state.zzadv = state.zzacs & ~state.zzadu;
        this.state.zzadv = state.zzzs ^ state.zzadv;
        this.state.zzabw = state.zzadv ^ state.zzabw;
        this.state.zzabw = state.zzaam | state.zzabw;
        this.state.zzabw = state.zzafi ^ state.zzabw;
        // Splits around zzadw in the same way. zzafi gets the zzadw bits outside zzabw, and zzabw
        // loses its bits inside zzadw. The first step must run before the second overwrites zzabw.
        this.state.zzafi = state.zzadw & ~state.zzabw;
        this.state.zzabw = state.zzabw & ~state.zzadw;
        this.state.zzadv = state.zzzo & ~state.zzacs;
        this.state.zzadv = state.zzaae ^ state.zzadv;
        this.state.zzadv = state.zzadv & ~state.zzaam;
        this.state.zzabi = state.zzacs ^ state.zzabi;
        this.state.zzaec = state.zzabi ^ state.zzaec;
        this.state.zzadv = state.zzaec ^ state.zzadv;
        this.state.zzaec = state.zzadw | state.zzadv;
        this.state.zzaec = state.zzafe ^ state.zzaec;
        this.state.zzzn = state.zzaec ^ state.zzzn;
        this.state.zzadv = state.zzadv & state.zzadw;
        this.state.zzadv = state.zzafe ^ state.zzadv;
        // The XOR with zzabz finishes zzadv, which later combines with zzabr and zzafa in many
        // forms.
        this.state.zzadv = state.zzadv ^ state.zzabz;
        this.state.zzafc = state.zzacs ^ state.zzafc;
        this.state.zzafc = state.zzaam | state.zzafc;
        this.state.zzafc = state.zzaet ^ state.zzafc;
        this.state.zzabw = state.zzafc ^ state.zzabw;
        // zzabd and zzabn receive XOR folds of the two halves split around zzadw, each combined
        // with the same zzafc value.
        this.state.zzabd = state.zzabw ^ state.zzabd;
        this.state.zzafi = state.zzafc ^ state.zzafi;
        this.state.zzabn = state.zzafi ^ state.zzabn;
        this.state.zzacz = state.zzafa & ~state.zzacz;
        this.state.zzacz = state.zzacg ^ state.zzacz;
        this.state.zzacy = state.zzacz ^ state.zzacy;
        this.state.zzacy = state.zzadt & ~state.zzacy;
        this.state.zzacy = state.zzacx ^ state.zzacy;
        // zzaee's fold is combined at once with zzacq, zzadu and zzabg, giving several terms that
        // are each copied into more than one field.
        this.state.zzaee = state.zzacy ^ state.zzaee;
        this.state.zzacy = state.zzaee | state.zzacq;
        this.state.zzacx = state.zzaee & ~state.zzadu;
        this.state.zzacz = state.zzaee & ~state.zzadu;
        this.state.zzacg = state.zzacz & state.zzabg;
        this.state.zzacz = state.zzacz & state.zzabg;
        this.state.zzafi = state.zzabg | state.zzaee;
        this.state.zzafi = state.zzafi & ~state.zzaam;
        this.state.zzafc = state.zzadu | state.zzaee;
        this.state.zzabw = state.zzabg & ~state.zzafc;
        this.state.zzafc = state.zzabg & state.zzafc;
        this.state.zzacb = state.zzafa & state.zzacb;
        this.state.zzacb = state.zzadf ^ state.zzacb;
        this.state.zzacb = state.zzabz & ~state.zzacb;
        this.state.zzacb = state.zzaez ^ state.zzacb;
        this.state.zzacb = state.zzadt & ~state.zzacb;
        this.state.zzacb = state.zzzk ^ state.zzacb;
        // zzaeh's fold opens a group that combines zzaeh with zzze, zzaac, zzaak, zzadd and zzzm.
        // Its results are folded into zzaav, zzaap, zzaaj and zzaeg.
        this.state.zzaeh = state.zzacb ^ state.zzaeh;
        this.state.zzacb = state.zzaeh & ~state.zzze;
        this.state.zzacb = state.zzacb & ~state.zzaev;
        this.state.zzzk = state.zzaeh | state.zzaac;
        this.state.zzaez = state.zzze | state.zzzk;
        this.state.zzaez = state.zzzk ^ state.zzaez;
        this.state.zzaez = state.zzaak & state.zzaez;
        this.state.zzadf = state.zzzk & ~state.zzze;
        this.state.zzadf = state.zzaeh ^ state.zzadf;
        this.state.zzaet = state.zzaak & state.zzadf;
        this.state.zzadf = state.zzadf & ~state.zzaak;
        this.state.zzacs = state.zzzk & ~state.zzze;
        this.state.zzafe = state.zzzk & ~state.zzze;
        this.state.zzaec = state.zzzk & ~state.zzaac;
        this.state.zzabi = state.zzze | state.zzaec;
        this.state.zzabi = state.zzaeh ^ state.zzabi;
        this.state.zzaec = state.zzze | state.zzaec;
        this.state.zzaec = state.zzaec | state.zzaak;
        this.state.zzaae = state.zzaeh & ~state.zzaac;
        this.state.zzzs = state.zzaae & ~state.zzze;
        this.state.zzzs = state.zzaac ^ state.zzzs;
        this.state.zzaae = state.zzaae & ~state.zzze;
        this.state.zzaer = state.zzaeh & ~state.zzze;
        this.state.zzabr = state.zzaeh ^ state.zzaac;
        this.state.zzafb = state.zzabr & ~state.zzze;
        this.state.zzaay = state.zzaak | state.zzafb;
        this.state.zzaay = state.zzabi ^ state.zzaay;
        this.state.zzafb = state.zzafb & ~state.zzaak;
        this.state.zzafb = state.zzzs ^ state.zzafb;
        this.state.zzafe = state.zzabr ^ state.zzafe;
        this.state.zzafe = state.zzafe & ~state.zzaak;
        this.state.zzafe = state.zzabi ^ state.zzafe;
        this.state.zzafe = state.zzafe | state.zzadd;
        this.state.zzadf = state.zzabr ^ state.zzadf;
        this.state.zzaae = state.zzabr ^ state.zzaae;
        this.state.zzzs = state.zzaak & state.zzaae;
        this.state.zzzs = state.zzadd | state.zzzs;
        this.state.zzzs = state.zzaay ^ state.zzzs;
        this.state.zzaae = state.zzaak & ~state.zzaae;
        this.state.zzaae = state.zzabi ^ state.zzaae;
        this.state.zzafe = state.zzaae ^ state.zzafe;
        // This pair reduces to zzaeh & zzze, because XOR with zzaeh removes the bits outside zzze.
        // With zzaeh 1110 and zzze 0110 the steps give 1000 and then 0110.
        this.state.zzaae = state.zzaeh & ~state.zzze;
        this.state.zzaae = state.zzaeh ^ state.zzaae;
        this.state.zzabi = state.zzaae & ~state.zzaak;
        this.state.zzaez = state.zzaae ^ state.zzaez;
        this.state.zzaay = state.zzze | state.zzaeh;
        this.state.zzaay = state.zzzk ^ state.zzaay;
        this.state.zzaay = state.zzaay | state.zzaak;
        this.state.zzaay = state.zzze ^ state.zzaay;
        this.state.zzaay = state.zzadd | state.zzaay;
        this.state.zzaay = state.zzadf ^ state.zzaay;
        this.state.zzadf = state.zzaeh & state.zzaac;
        // zzadf holds zzaeh & zzaac, so this gives zzaac & ~zzaeh. zzadf itself is set to that
        // same value a few steps later.
        this.state.zzzk = state.zzaac & ~state.zzadf;
        this.state.zzzk = state.zzze | state.zzzk;
        this.state.zzadb = state.zzadf ^ state.zzze;
        this.state.zzaet = state.zzadb ^ state.zzaet;
        this.state.zzaet = state.zzaet & ~state.zzadd;
        this.state.zzabi = state.zzadf ^ state.zzabi;
        this.state.zzabi = state.zzabi & ~state.zzadd;
        this.state.zzadf = state.zzaac & ~state.zzaeh;
        this.state.zzacj = state.zzadf & ~state.zzaak;
        this.state.zzacj = state.zzaae ^ state.zzacj;
        this.state.zzacj = state.zzacj & ~state.zzadd;
        this.state.zzacj = state.zzaez ^ state.zzacj;
        this.state.zzacj = state.zzzm & ~state.zzacj;
        this.state.zzaez = state.zzadf & ~state.zzze;
        this.state.zzaec = state.zzaez ^ state.zzaec;
        this.state.zzaec = state.zzzm & state.zzaec;
        this.state.zzaec = state.zzafe ^ state.zzaec;
        this.state.zzaav = state.zzaec ^ state.zzaav;
        this.state.zzzk = state.zzadf ^ state.zzzk;
        this.state.zzzk = state.zzaak & ~state.zzzk;
        this.state.zzzk = state.zzabr ^ state.zzzk;
        this.state.zzaet = state.zzzk ^ state.zzaet;
        this.state.zzacj = state.zzaet ^ state.zzacj;
        // After zzaap's fold, zzaap is paired with zzabn, leaving zzaap & zzabn, zzaap & ~zzabn
        // and, after the XOR with zzabn, zzaap | zzabn in three fields.
        this.state.zzaap = state.zzacj ^ state.zzaap;
        this.state.zzacj = state.zzaap & state.zzabn;
        this.state.zzaet = state.zzaap & ~state.zzabn;
        this.state.zzzk = state.zzaap & ~state.zzabn;
        this.state.zzzk = state.zzabn ^ state.zzzk;
        this.state.zzacs = state.zzadf ^ state.zzacs;
        this.state.zzacs = state.zzacs & ~state.zzaak;
        this.state.zzacs = state.zzadb ^ state.zzacs;
        this.state.zzabi = state.zzacs ^ state.zzabi;
        this.state.zzabi = state.zzzm & ~state.zzabi;
        this.state.zzabi = state.zzaay ^ state.zzabi;
        this.state.zzaaj = state.zzabi ^ state.zzaaj;
        this.state.zzadf = state.zzadf ^ state.zzze;
        this.state.zzadf = state.zzaak & ~state.zzadf;
        this.state.zzadf = state.zzze ^ state.zzadf;
        this.state.zzadf = state.zzadf | state.zzadd;
        this.state.zzadf = state.zzafb ^ state.zzadf;
        this.state.zzadf = state.zzzm & state.zzadf;
        this.state.zzadf = state.zzzs ^ state.zzadf;
        this.state.zzaeg = state.zzadf ^ state.zzaeg;
        // This is the first write to zzzc. Every earlier read of zzzc saw its entry value, and
        // this step also reads that entry value.
        this.state.zzzc = state.zzadh & ~state.zzzc;
        this.state.zzzc = state.zzaed ^ state.zzzc;
        this.state.zzzc = state.zzabm & ~state.zzzc;
        this.state.zzzc = state.zzabv ^ state.zzzc;
        // zzaeb's fold opens a group that combines zzaeb with zzafa, zzafh, zzzv, zzadp and zzabz.
        // Its result is folded into zzaaa.
        this.state.zzaeb = state.zzzc ^ state.zzaeb;
        this.state.zzafn = state.zzaeb ^ state.zzafn;
        this.state.zzafn = state.zzafn | state.zzzv;
        this.state.zzzc = state.zzafa & state.zzaeb;
        this.state.zzabv = state.zzafh & state.zzaeb;
        // zzabv holds zzafh & zzaeb, so zzabm becomes zzaeb & ~zzafh. zzabm's entry value was last
        // read just before this step, so it can be reused from here on.
        this.state.zzabm = state.zzaeb & ~state.zzabv;
        this.state.zzaed = state.zzafa & ~state.zzabm;
        this.state.zzaed = state.zzabm ^ state.zzaed;
        this.state.zzaed = state.zzaed | state.zzzv;
        this.state.zzabm = state.zzafa & ~state.zzabv;
        // zzabm held zzafa & ~zzabv, which shares no bits with zzabv, so the XOR yields zzafa |
        // zzabv. With zzafa 1001 and zzabv 0010 the result is 1011.
        this.state.zzabm = state.zzabv ^ state.zzabm;
        this.state.zzabm = state.zzabm & ~state.zzzv;
        this.state.zzadh = state.zzzv & ~state.zzabv;
        this.state.zzadf = state.zzafa & ~state.zzabv;
        this.state.zzzs = state.zzzv & state.zzabv;
        this.state.zzafb = state.zzafa & ~state.zzabv;
        this.state.zzabi = state.zzafa & state.zzabv;
        this.state.zzabi = state.zzaeb ^ state.zzabi;
        this.state.zzada = state.zzabi ^ state.zzada;
        this.state.zzada = state.zzadp & state.zzada;
        this.state.zzabm = state.zzabi ^ state.zzabm;
        this.state.zzaay = state.zzaeb & ~state.zzafh;
        this.state.zzacs = state.zzafa & state.zzaay;
        // This pair reduces to zzaay & ~zzafa. The result is XORed into zzadh and, after zzzv's
        // bits are cleared, into zzaea.
        this.state.zzacs = state.zzaay ^ state.zzacs;
        this.state.zzadh = state.zzacs ^ state.zzadh;
        this.state.zzadh = state.zzadp & ~state.zzadh;
        this.state.zzacs = state.zzacs & ~state.zzzv;
        this.state.zzadb = state.zzafa & state.zzaay;
        this.state.zzadb = state.zzafh ^ state.zzadb;
        this.state.zzaea = state.zzadb ^ state.zzaea;
        this.state.zzaea = state.zzadp & ~state.zzaea;
        this.state.zzaea = state.zzacs ^ state.zzaea;
        this.state.zzaea = state.zzabz & ~state.zzaea;
        this.state.zzzc = state.zzaay ^ state.zzzc;
        this.state.zzafn = state.zzzc ^ state.zzafn;
        this.state.zzafn = state.zzadp & ~state.zzafn;
        this.state.zzzc = state.zzafa & state.zzaay;
        this.state.zzzc = state.zzabv ^ state.zzzc;
        this.state.zzzs = state.zzzc ^ state.zzzs;
        this.state.zzzs = state.zzadp & ~state.zzzs;
        this.state.zzzs = state.zzabm ^ state.zzzs;
        this.state.zzabm = state.zzzv & ~state.zzzc;
        this.state.zzabm = state.zzabi ^ state.zzabm;
        this.state.zzafn = state.zzabm ^ state.zzafn;
        this.state.zzafn = state.zzabz & state.zzafn;
        this.state.zzabm = state.zzaeb & ~state.zzzv;
        this.state.zzabi = state.zzafh ^ state.zzaeb;
        this.state.zzabv = state.zzafa & ~state.zzabi;
        this.state.zzacs = state.zzabi ^ state.zzafa;
        this.state.zzaed = state.zzacs ^ state.zzaed;
        this.state.zzacs = state.zzafa & ~state.zzabi;
        this.state.zzacs = state.zzaay ^ state.zzacs;
        this.state.zzacs = state.zzacs ^ state.zzzv;
        this.state.zzadf = state.zzabi ^ state.zzadf;
        this.state.zzafg = state.zzadf ^ state.zzafg;
        this.state.zzada = state.zzafg ^ state.zzada;
        this.state.zzada = state.zzabz & ~state.zzada;
        this.state.zzafg = state.zzzv & ~state.zzaeb;
        this.state.zzafg = state.zzzc ^ state.zzafg;
        this.state.zzafg = state.zzadp & state.zzafg;
        this.state.zzzc = state.zzaeb | state.zzafh;
        this.state.zzafb = state.zzzc ^ state.zzafb;
        this.state.zzabm = state.zzafb ^ state.zzabm;
        this.state.zzafg = state.zzabm ^ state.zzafg;
        this.state.zzafn = state.zzafg ^ state.zzafn;
        // zzaaa's fold opens a group that combines it with zzack, zzaca, zzaff, zzze, zzaeh,
        // zzaev, zzaaq and zzaai.
        this.state.zzaaa = state.zzafn ^ state.zzaaa;
        // This pair reduces to zzaaa & zzack, which is then ORed with zzaca. With zzaaa 1100 and
        // zzack 1010 the steps give 0100 and then 1000.
        this.state.zzafn = state.zzaaa & ~state.zzack;
        this.state.zzafn = state.zzaaa ^ state.zzafn;
        this.state.zzafn = state.zzaca | state.zzafn;
        this.state.zzafg = state.zzaaa ^ state.zzze;
        this.state.zzabm = state.zzaeh & state.zzafg;
        this.state.zzabm = state.zzze ^ state.zzabm;
        this.state.zzafb = state.zzafg ^ state.zzaeh;
        this.state.zzadf = state.zzaev | state.zzafg;
        this.state.zzabi = state.zzaeh & state.zzafg;
        this.state.zzaay = state.zzaeh & state.zzaaa;
        this.state.zzadb = state.zzze | state.zzaaa;
        this.state.zzadb = state.zzaeh & ~state.zzadb;
        this.state.zzadb = state.zzadb & ~state.zzaev;
        this.state.zzabr = state.zzaaa & state.zzze;
        // zzabr holds zzaaa & zzze, so zzaec becomes zzabr & ~zzaeh.
        this.state.zzaec = state.zzaeh & state.zzabr;
        this.state.zzaec = state.zzabr ^ state.zzaec;
        this.state.zzadf = state.zzaec ^ state.zzadf;
        this.state.zzadf = state.zzaaq & ~state.zzadf;
        this.state.zzadf = state.zzaai | state.zzadf;
        this.state.zzaec = state.zzaec & ~state.zzaev;
        this.state.zzafe = state.zzaev | state.zzabr;
        this.state.zzafe = state.zzafb ^ state.zzafe;
        this.state.zzabr = state.zzabr & ~state.zzaev;
        this.state.zzabr = state.zzabm ^ state.zzabr;
        this.state.zzabr = state.zzaaq & ~state.zzabr;
        this.state.zzafb = state.zzaaa & ~state.zzaff;
        this.state.zzaez = state.zzafb ^ state.zzack;
        this.state.zzaez = state.zzaez & ~state.zzaca;
        // This pair reduces to zzack & ~zzafb. It is XORed into zzaez, which is then XORed into
        // zzact.
        this.state.zzaae = state.zzack | state.zzafb;
        this.state.zzaae = state.zzafb ^ state.zzaae;
        this.state.zzaez = state.zzaae ^ state.zzaez;
        this.state.zzaae = state.zzafb & ~state.zzack;
        this.state.zzacf = state.zzaff | state.zzafb;
        this.state.zzabo = state.zzacf & ~state.zzack;
        // zzzu takes zzacf ^ zzack. It is read right away for zzadr and again by the method's
        // final statement.
        this.state.zzzu = state.zzacf ^ state.zzack;
        this.state.zzadr = state.zzaca | state.zzzu;
        this.state.zzadr = state.zzabo ^ state.zzadr;
        this.state.zzadr = state.zzadr & ~state.zzaai;
        this.state.zzacf = state.zzacf & ~state.zzack;
        this.state.zzaem = state.zzaaa & ~state.zzack;
        this.state.zzact = state.zzack | state.zzaaa;
        this.state.zzacv = state.zzaaa & ~state.zzack;
        this.state.zzaby = state.zzze & ~state.zzaaa;
        this.state.zzadb = state.zzaby ^ state.zzadb;
        this.state.zzabr = state.zzadb ^ state.zzabr;
        this.state.zzabr = state.zzabr & ~state.zzaai;
        this.state.zzadb = state.zzaeh & state.zzaby;
        this.state.zzadb = state.zzadb & ~state.zzaev;
        this.state.zzads = state.zzaev & state.zzaby;
        this.state.zzaby = state.zzze & ~state.zzaby;
        this.state.zzabi = state.zzaby ^ state.zzabi;
        this.state.zzaab = state.zzaeh & ~state.zzaby;
        this.state.zzaab = state.zzafg ^ state.zzaab;
        this.state.zzaab = state.zzaev | state.zzaab;
        this.state.zzaay = state.zzaby ^ state.zzaay;
        this.state.zzaby = state.zzaeh & ~state.zzaaa;
        this.state.zzaec = state.zzaby ^ state.zzaec;
        this.state.zzaec = state.zzaaq & ~state.zzaec;
        this.state.zzaec = state.zzafe ^ state.zzaec;
        this.state.zzabr = state.zzaec ^ state.zzabr;
        // Folding zzzv completes zzabr. The statements that follow form zzabr & ~zzadv, zzadv &
        // ~zzabr, zzabr & zzadv twice, and zzabr | zzadv. With zzabr 1100 and zzadv 1010 these are
        // 0100, 0010, 1000 and 1110.
        this.state.zzabr = state.zzabr ^ state.zzzv;
        this.state.zzaec = state.zzabr & ~state.zzadv;
        this.state.zzafe = state.zzabr & state.zzadv;
        this.state.zzafe = state.zzadv ^ state.zzafe;
        this.state.zzaby = state.zzabr & state.zzadv;
        this.state.zzaei = state.zzabr & ~state.zzadv;
        this.state.zzaei = state.zzadv ^ state.zzaei;
        this.state.zzafr = state.zzabr & state.zzadv;
        this.state.zzach = state.zzaaa ^ state.zzaff;
        this.state.zzacv = state.zzach ^ state.zzacv;
        this.state.zzafq = state.zzacv & ~state.zzaca;
        this.state.zzafq = state.zzaai | state.zzafq;
        this.state.zzach = state.zzach ^ state.zzack;
        this.state.zzaaz = state.zzach ^ state.zzaaz;
        this.state.zzach = state.zzaff & ~state.zzaaa;
        this.state.zzafo = state.zzack | state.zzach;
        this.state.zzacr = state.zzafo ^ state.zzacr;
        // This pair reduces to zzacr & zzaai, and that result is then kept only outside zzafk.
        this.state.zzafo = state.zzacr & ~state.zzaai;
        this.state.zzafo = state.zzacr ^ state.zzafo;
        this.state.zzafo = state.zzafk & ~state.zzafo;
        this.state.zzaem = state.zzach ^ state.zzaem;
        this.state.zzafn = state.zzaem ^ state.zzafn;
        this.state.zzafn = state.zzaai | state.zzafn;
        this.state.zzafn = state.zzaaz ^ state.zzafn;
        this.state.zzafo = state.zzafn ^ state.zzafo;
        // This is the second fold into zzaar. The earlier reads of zzaar, which gated the four
        // fields near the top of the method, saw its first-fold value.
        this.state.zzaar = state.zzafo ^ state.zzaar;
        this.state.zzaem = state.zzaca & ~state.zzaem;
        this.state.zzaem = state.zzaai | state.zzaem;
        this.state.zzacf = state.zzach ^ state.zzacf;
        this.state.zzafo = state.zzach ^ state.zzack;
        this.state.zzafo = state.zzaca & ~state.zzafo;
        this.state.zzafo = state.zzacv ^ state.zzafo;
        this.state.zzaem = state.zzafo ^ state.zzaem;
        this.state.zzaae = state.zzach ^ state.zzaae;
        this.state.zzacw = state.zzaae ^ state.zzacw;
        this.state.zzafq = state.zzacw ^ state.zzafq;
        // zzach holds zzaff & ~zzaaa, so this leaves zzaff & zzaaa. With zzaff 1100 and zzaaa
        // 1010, zzach goes from 0100 to 1000.
        this.state.zzach = state.zzaff & ~state.zzach;
        this.state.zzzd = state.zzach ^ state.zzzd;
        this.state.zzzd = state.zzaca & state.zzzd;
        this.state.zzzd = state.zzabo ^ state.zzzd;
        this.state.zzadr = state.zzzd ^ state.zzadr;
        this.state.zzadr = state.zzadr & ~state.zzafk;
        this.state.zzadr = state.zzaem ^ state.zzadr;
        // This is zzafa's second fold. Every later statement sees the new value, and the ones
        // right after it build combinations of zzafa, zzadv and zzabr.
        this.state.zzafa = state.zzadr ^ state.zzafa;
        this.state.zzadr = state.zzadv & ~state.zzafa;
        this.state.zzaby = state.zzadr ^ state.zzaby;
        this.state.zzadr = state.zzafa ^ state.zzadv;
        this.state.zzzd = state.zzabr & state.zzadr;
        this.state.zzzd = state.zzafa ^ state.zzzd;
        this.state.zzabo = state.zzabr & state.zzadr;
        this.state.zzabo = state.zzadv ^ state.zzabo;
        this.state.zzacw = state.zzabr & state.zzadr;
        this.state.zzaae = state.zzaaj & ~state.zzafa;
        this.state.zzafo = state.zzafa & state.zzadv;
        this.state.zzacv = state.zzabr & ~state.zzafo;
        this.state.zzafn = state.zzadv & ~state.zzafo;
        this.state.zzafn = state.zzabr & ~state.zzafn;
        this.state.zzaaz = state.zzaaj & state.zzafa;
        // zzacr is zzafa | zzadv. It is then paired with zzabr: zzabr & zzacr, zzabr & ~zzacr and
        // zzacr ^ zzabr. With zzacr 1110 and zzabr 1010 these are 1010, 0000 and 0100.
        this.state.zzacr = state.zzafa | state.zzadv;
        this.state.zzabk = state.zzabr & state.zzacr;
        this.state.zzabk = state.zzadr ^ state.zzabk;
        this.state.zzafr = state.zzacr ^ state.zzafr;
        this.state.zzzi = state.zzabr & ~state.zzacr;
        this.state.zzafs = state.zzabr & state.zzacr;
        this.state.zzafs = state.zzadv ^ state.zzafs;
        this.state.zzaft = state.zzacr ^ state.zzabr;
        this.state.zzacv = state.zzacr ^ state.zzacv;
        this.state.zzafu = state.zzacr & ~state.zzadv;
        this.state.zzafu = state.zzabr & ~state.zzafu;
        this.state.zzafv = state.zzabr & ~state.zzacr;
        this.state.zzafv = state.zzafa ^ state.zzafv;
        // zzafw takes the zzafa bits outside zzadv. It is read three times before it is finally
        // replaced by zzacr ^ (zzabr & zzafw).
        this.state.zzafw = state.zzafa & ~state.zzadv;
        this.state.zzacw = state.zzafw ^ state.zzacw;
        this.state.zzafx = state.zzabr & state.zzafw;
        this.state.zzafn = state.zzafw ^ state.zzafn;
        this.state.zzafw = state.zzabr & state.zzafw;
        this.state.zzafw = state.zzacr ^ state.zzafw;
        this.state.zzact = state.zzach ^ state.zzact;
        // Both this step and the one after the next take zzact & ~zzaca, one copy in zzach and one
        // in zzact. Each copy is then ORed with zzaai around a different XOR.
        this.state.zzach = state.zzact & ~state.zzaca;
        this.state.zzach = state.zzacf ^ state.zzach;
        this.state.zzach = state.zzaai | state.zzach;
        this.state.zzact = state.zzact & ~state.zzaca;
        this.state.zzact = state.zzack ^ state.zzact;
        this.state.zzact = state.zzaai | state.zzact;
        this.state.zzact = state.zzaez ^ state.zzact;
        this.state.zzact = state.zzafk & state.zzact;
        this.state.zzact = state.zzafq ^ state.zzact;
        // This is the second fold into zzaci, which opened the method. It is built from terms of
        // the zzaaa group.
        this.state.zzaci = state.zzact ^ state.zzaci;
        // zzact is reused to hold the zzaaa bits outside zzze. The next few statements derive
        // zzafq, zzacf and zzaay from it.
        this.state.zzact = state.zzaaa & ~state.zzze;
        // This pair reduces to zzact & ~zzaeh. With zzact 1100 and zzaeh 0110 the AND is 0100, and
        // the XOR gives 1000.
        this.state.zzafq = state.zzaeh & state.zzact;
        this.state.zzafq = state.zzact ^ state.zzafq;
        this.state.zzaez = state.zzaaq & ~state.zzafq;
        this.state.zzacf = state.zzaev | state.zzact;
        this.state.zzacf = state.zzaay ^ state.zzacf;
        this.state.zzacf = state.zzaaq & state.zzacf;
        this.state.zzacf = state.zzafq ^ state.zzacf;
        this.state.zzacf = state.zzaai | state.zzacf;
        this.state.zzafq = state.zzaeh & ~state.zzact;
        this.state.zzaay = state.zzze | state.zzact;
        this.state.zzafy = state.zzaay ^ state.zzaeh;
        this.state.zzadb = state.zzafy ^ state.zzadb;
        this.state.zzadb = state.zzaaq & state.zzadb;
        this.state.zzafq = state.zzaay ^ state.zzafq;
        this.state.zzafq = state.zzafq & ~state.zzaev;
        this.state.zzafq = state.zzabi ^ state.zzafq;
        this.state.zzacb = state.zzaay ^ state.zzacb;
        // This pair reduces to zzact | zzaeh, since zzaeh & ~zzact and zzact share no bits. The
        // result is masked by zzaev and XORed with zzafg.
        this.state.zzaay = state.zzaeh & ~state.zzact;
        this.state.zzaay = state.zzact ^ state.zzaay;
        this.state.zzaay = state.zzaay & state.zzaev;
        this.state.zzaay = state.zzafg ^ state.zzaay;
        this.state.zzaez = state.zzaay ^ state.zzaez;
        this.state.zzacf = state.zzaez ^ state.zzacf;
        // zzzr takes its fold here. Its earlier reads, as a mask throughout the zzabl group, all
        // saw its entry value.
        this.state.zzzr = state.zzacf ^ state.zzzr;
        // The closing steps rebuild zzacf from zzaaa & ~zzack, the value that also seeded zzafn,
        // then XOR zzafb, OR zzaca and XOR zzzu. This is the last write, so zzacf keeps the
        // result.
        this.state.zzacf = state.zzaaa & ~state.zzack;
        this.state.zzacf = state.zzafb ^ state.zzacf;
        this.state.zzacf = state.zzaca | state.zzacf;
        this.state.zzacf = state.zzzu ^ state.zzacf;
    }
}
