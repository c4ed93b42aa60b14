/*
 * Runs one fixed, straight-line sequence of bitwise AND, OR, XOR and AND-NOT steps over the fields
 * of a zzca object and leaves the results in that same object. Each step reads two fields, or one
 * field and its own old value, and overwrites one field. A single field often serves first as an
 * input, then as a short-lived intermediate, then as a stored result, so the outcome depends on
 * the exact order of the steps. Because these operators never carry between bit positions, every
 * bit position of the fields runs the same boolean circuit independently of the others. The zzca
 * object is given once at construction and kept by reference, so each call continues from whatever
 * the previous call, or any other holder of the object, left in it.
 */
package unnamed;

import com.google.android.gms.internal.zzca;

/**
 * Keeps one zzca reference and rewrites that object's fields on every process call. Nothing is
 * copied out of or into the object, so two instances built on the same zzca change the same
 * fields, and results from one call become inputs to the next.
 */
public final class BitsliceNetwork implements BlockTransform {
    /**
     * Set only by the private constructor in the code shown. It is the sole source and destination
     * for every value process touches.
     */
    private zzca state;

    /**
     * Stores the reference as given, with no null check. A null argument is accepted here and only
     * fails later, on the first field read in process.
     */
    private BitsliceNetwork(zzca state) {
        // Assigns the reference itself rather than a copy, so changes made by process are visible
        // through every other reference to the same zzca object.
        this.state = state;
    }

    // Bitwise mixing step applied in place to the shared state fields; the array parameters are not used.
    @Override
    public final void process(byte[] input, byte[] output) {
        this.state.zzabi = this.state.zzaex ^ this.state.zzabi;
        this.state.zzadm = this.state.zzabi ^ this.state.zzadm;
        this.state.zzadm = this.state.zzzn | this.state.zzadm;
        this.state.zzael = this.state.zzaal | this.state.zzael;
        this.state.zzael = this.state.zzabv ^ this.state.zzael;
        this.state.zzaca = this.state.zzael ^ this.state.zzaca;
        this.state.zzaaw = this.state.zzaca ^ this.state.zzaaw;
        this.state.zzaca = this.state.zzzc & this.state.zzaaw;
        this.state.zzael = this.state.zzaca ^ this.state.zzabe;
        this.state.zzabv = this.state.zzaaw ^ this.state.zzzc;
        this.state.zzabi = this.state.zzabv ^ this.state.zzabe;
        this.state.zzaex = this.state.zzabv & ~this.state.zzaag;
        this.state.zzaex = this.state.zzabi ^ this.state.zzaex;
        this.state.zzabp = this.state.zzabe & this.state.zzabv;
        this.state.zzabp = this.state.zzaag & ~this.state.zzabp;
        this.state.zzabj = this.state.zzaaw | this.state.zzzc;
        this.state.zzabq = this.state.zzabj ^ this.state.zzabq;
        this.state.zzadz = this.state.zzabq ^ this.state.zzadz;
        this.state.zzacx = this.state.zzaaw ^ this.state.zzacx;
        this.state.zzabq = this.state.zzaag & ~this.state.zzacx;
        this.state.zzabj = this.state.zzzc & ~this.state.zzaaw;
        this.state.zzafb = this.state.zzabj ^ this.state.zzafb;
        this.state.zzaeb = this.state.zzafb & this.state.zzaag;
        this.state.zzaeb = this.state.zzabi ^ this.state.zzaeb;
        this.state.zzacq = this.state.zzzc & ~this.state.zzabj;
        this.state.zzady = this.state.zzabe & ~this.state.zzacq;
        this.state.zzady = this.state.zzaca ^ this.state.zzady;
        this.state.zzade = this.state.zzacq ^ this.state.zzade;
        this.state.zzacy = this.state.zzade ^ this.state.zzacy;
        this.state.zzade = this.state.zzabe & ~this.state.zzabj;
        this.state.zzade = this.state.zzabj ^ this.state.zzade;
        this.state.zzade = this.state.zzade & this.state.zzaag;
        this.state.zzade = this.state.zzabi ^ this.state.zzade;
        this.state.zzaca = this.state.zzabe & this.state.zzabj;
        this.state.zzabq = this.state.zzaca ^ this.state.zzabq;
        this.state.zzaca = this.state.zzabe & ~this.state.zzabj;
        this.state.zzaca = this.state.zzaaw ^ this.state.zzaca;
        this.state.zzaca = this.state.zzaag & ~this.state.zzaca;
        this.state.zzaca = this.state.zzady ^ this.state.zzaca;
        this.state.zzady = this.state.zzaaw & ~this.state.zzzc;
        this.state.zzace = this.state.zzady | this.state.zzzc;
        this.state.zzace = this.state.zzabe & this.state.zzace;
        this.state.zzace = this.state.zzabv ^ this.state.zzace;
        this.state.zzace = this.state.zzaag & this.state.zzace;
        this.state.zzace = this.state.zzael ^ this.state.zzace;
        this.state.zzael = this.state.zzabe & this.state.zzady;
        this.state.zzael = this.state.zzaaw ^ this.state.zzael;
        this.state.zzabp = this.state.zzael ^ this.state.zzabp;
        this.state.zzabv = this.state.zzaag & ~this.state.zzael;
        this.state.zzabv = this.state.zzabi ^ this.state.zzabv;
        this.state.zzabi = this.state.zzabe & this.state.zzady;
        this.state.zzabi = this.state.zzabi & this.state.zzaag;
        this.state.zzafj = this.state.zzady ^ this.state.zzafj;
        this.state.zzack = this.state.zzafj & ~this.state.zzaag;
        this.state.zzack = this.state.zzacx ^ this.state.zzack;
        this.state.zzafj = this.state.zzaag | this.state.zzafj;
        this.state.zzafj = this.state.zzafb ^ this.state.zzafj;
        this.state.zzacx = this.state.zzabe & this.state.zzady;
        this.state.zzacx = this.state.zzabj ^ this.state.zzacx;
        this.state.zzacx = this.state.zzaag | this.state.zzacx;
        this.state.zzacx = this.state.zzael ^ this.state.zzacx;
        this.state.zzael = this.state.zzabe & ~this.state.zzady;
        this.state.zzael = this.state.zzady ^ this.state.zzael;
        this.state.zzael = this.state.zzaag & this.state.zzael;
        this.state.zzael = this.state.zzaaw ^ this.state.zzael;
        this.state.zzady = this.state.zzabe & this.state.zzady;
        this.state.zzady = this.state.zzzc ^ this.state.zzady;
        this.state.zzady = this.state.zzaag | this.state.zzady;
        this.state.zzady = this.state.zzafb ^ this.state.zzady;
        this.state.zzafb = this.state.zzabe & this.state.zzaaw;
        this.state.zzafb = this.state.zzacq ^ this.state.zzafb;
        this.state.zzabi = this.state.zzafb ^ this.state.zzabi;
        this.state.zzafb = this.state.zzzv & this.state.zzaal;
        this.state.zzafk = this.state.zzafb ^ this.state.zzafk;
        this.state.zzafk = this.state.zzabh & this.state.zzafk;
        this.state.zzafk = this.state.zzacr ^ this.state.zzafk;
        this.state.zzaef = this.state.zzafk ^ this.state.zzaef;
        this.state.zzafk = this.state.zzafb & ~this.state.zzaad;
        this.state.zzafk = this.state.zzadf ^ this.state.zzafk;
        this.state.zzafk = this.state.zzabh & ~this.state.zzafk;
        this.state.zzafk = this.state.zzadk ^ this.state.zzafk;
        this.state.zzafk = this.state.zzzf | this.state.zzafk;
        this.state.zzafk = this.state.zzaew ^ this.state.zzafk;
        this.state.zzafg = this.state.zzafk ^ this.state.zzafg;
        this.state.zzaao = this.state.zzafg ^ this.state.zzaao;
        this.state.zzacy = this.state.zzaao & ~this.state.zzacy;
        this.state.zzacy = this.state.zzacx ^ this.state.zzacy;
        this.state.zzacy = this.state.zzacy & this.state.zzabm;
        this.state.zzabq = this.state.zzaao & ~this.state.zzabq;
        this.state.zzabq = this.state.zzabp ^ this.state.zzabq;
        this.state.zzabp = this.state.zzzd | this.state.zzaao;
        this.state.zzabp = this.state.zzadq ^ this.state.zzabp;
        this.state.zzabp = this.state.zzzq | this.state.zzabp;
        this.state.zzacx = this.state.zzaao & this.state.zzabk;
        this.state.zzacx = this.state.zzzd ^ this.state.zzacx;
        this.state.zzacx = this.state.zzzq | this.state.zzacx;
        this.state.zzzd = this.state.zzaer & ~this.state.zzaao;
        this.state.zzzd = this.state.zzacb ^ this.state.zzzd;
        this.state.zzacx = this.state.zzzd ^ this.state.zzacx;
        this.state.zzacx = this.state.zzacx & ~this.state.zzzi;
        this.state.zzada = this.state.zzada | this.state.zzaao;
        this.state.zzada = this.state.zzaay ^ this.state.zzada;
        this.state.zzada = this.state.zzzq | this.state.zzada;
        this.state.zzaca = this.state.zzaao & this.state.zzaca;
        this.state.zzaca = this.state.zzafj ^ this.state.zzaca;
        this.state.zzacs = this.state.zzacs & ~this.state.zzaao;
        this.state.zzacs = this.state.zzacb ^ this.state.zzacs;
        this.state.zzaby = this.state.zzacs ^ this.state.zzaby;
        this.state.zzado = this.state.zzado & ~this.state.zzaao;
        this.state.zzado = this.state.zzaag ^ this.state.zzado;
        this.state.zzado = this.state.zzado & ~this.state.zzzq;
        this.state.zzabr = this.state.zzabr & ~this.state.zzaao;
        this.state.zzabr = this.state.zzzq | this.state.zzabr;
        this.state.zzadz = this.state.zzaao & ~this.state.zzadz;
        this.state.zzadz = this.state.zzabi ^ this.state.zzadz;
        this.state.zzadz = this.state.zzabm & ~this.state.zzadz;
        this.state.zzadz = this.state.zzabq ^ this.state.zzadz;
        this.state.zzabl = this.state.zzadz ^ this.state.zzabl;
        this.state.zzacf = this.state.zzacf ^ this.state.zzaao;
        this.state.zzaeq = this.state.zzacf ^ this.state.zzaeq;
        this.state.zzael = this.state.zzaao & ~this.state.zzael;
        this.state.zzael = this.state.zzabv ^ this.state.zzael;
        this.state.zzacy = this.state.zzael ^ this.state.zzacy;
        this.state.zzzl = this.state.zzacy ^ this.state.zzzl;
        this.state.zzadr = this.state.zzadr & ~this.state.zzaao;
        this.state.zzadr = this.state.zzadq ^ this.state.zzadr;
        this.state.zzabp = this.state.zzadr ^ this.state.zzabp;
        this.state.zzabp = this.state.zzabp & ~this.state.zzzi;
        this.state.zzabp = this.state.zzaeq ^ this.state.zzabp;
        this.state.zzacu = this.state.zzabp ^ this.state.zzacu;
        this.state.zzabp = this.state.zzaeg | this.state.zzacu;
        this.state.zzaeb = this.state.zzaao & this.state.zzaeb;
        this.state.zzaeb = this.state.zzade ^ this.state.zzaeb;
        this.state.zzaeb = this.state.zzabm & ~this.state.zzaeb;
        this.state.zzabs = this.state.zzaao & this.state.zzabs;
        this.state.zzabs = this.state.zzzq | this.state.zzabs;
        this.state.zzack = this.state.zzaao & ~this.state.zzack;
        this.state.zzack = this.state.zzace ^ this.state.zzack;
        this.state.zzack = this.state.zzabm & this.state.zzack;
        this.state.zzack = this.state.zzaca ^ this.state.zzack;
        this.state.zzadt = this.state.zzack ^ this.state.zzadt;
        this.state.zzady = this.state.zzaao & ~this.state.zzady;
        this.state.zzady = this.state.zzaex ^ this.state.zzady;
        this.state.zzaeb = this.state.zzady ^ this.state.zzaeb;
        this.state.zzaeb = this.state.zzaeb ^ this.state.zzzn;
        this.state.zzaee = this.state.zzaee & ~this.state.zzaao;
        this.state.zzaee = this.state.zzaag ^ this.state.zzaee;
        this.state.zzado = this.state.zzaee ^ this.state.zzado;
        this.state.zzado = this.state.zzzi | this.state.zzado;
        this.state.zzado = this.state.zzaby ^ this.state.zzado;
        this.state.zzaaf = this.state.zzado ^ this.state.zzaaf;
        this.state.zzado = this.state.zzabl | this.state.zzaaf;
        this.state.zzaby = this.state.zzabl | this.state.zzaaf;
        this.state.zzaby = this.state.zzaaf ^ this.state.zzaby;
        this.state.zzaee = this.state.zzaaf & ~this.state.zzabl;
        this.state.zzady = this.state.zzaaf & ~this.state.zzabl;
        this.state.zzaex = this.state.zzaaf & ~this.state.zzabl;
        this.state.zzacc = this.state.zzacc | this.state.zzaao;
        this.state.zzacc = this.state.zzaer ^ this.state.zzacc;
        this.state.zzada = this.state.zzacc ^ this.state.zzada;
        this.state.zzabg = this.state.zzabg | this.state.zzaao;
        this.state.zzabs = this.state.zzabg ^ this.state.zzabs;
        this.state.zzabs = this.state.zzzi | this.state.zzabs;
        this.state.zzabs = this.state.zzada ^ this.state.zzabs;
        this.state.zzabf = this.state.zzabs ^ this.state.zzabf;
        this.state.zzabs = this.state.zzabf & ~this.state.zzaap;
        this.state.zzadi = this.state.zzadi | this.state.zzaao;
        this.state.zzadi = this.state.zzaay ^ this.state.zzadi;
        this.state.zzabr = this.state.zzadi ^ this.state.zzabr;
        this.state.zzacx = this.state.zzabr ^ this.state.zzacx;
        this.state.zzabb = this.state.zzacx ^ this.state.zzabb;
        this.state.zzacx = this.state.zzadt & ~this.state.zzabb;
        this.state.zzabr = this.state.zzafb & ~this.state.zzaad;
        this.state.zzabr = this.state.zzabh & this.state.zzabr;
        this.state.zzafb = this.state.zzafb & ~this.state.zzaad;
        this.state.zzafb = this.state.zzacv ^ this.state.zzafb;
        this.state.zzabr = this.state.zzafb ^ this.state.zzabr;
        this.state.zzabr = this.state.zzzf | this.state.zzabr;
        this.state.zzabr = this.state.zzafi ^ this.state.zzabr;
        this.state.zzadm = this.state.zzabr ^ this.state.zzadm;
        this.state.zzaaa = this.state.zzadm ^ this.state.zzaaa;
        this.state.zzadm = this.state.zzaeh | this.state.zzaaa;
        this.state.zzabr = this.state.zzze | this.state.zzaaa;
        this.state.zzafi = this.state.zzabr & ~this.state.zzaev;
        this.state.zzafb = this.state.zzaeh | this.state.zzabr;
        this.state.zzacv = this.state.zzabr & ~this.state.zzaev;
        this.state.zzadi = this.state.zzabr & ~this.state.zzze;
        this.state.zzaay = this.state.zzaev | this.state.zzabr;
        this.state.zzada = this.state.zzaaa ^ this.state.zzze;
        this.state.zzabg = this.state.zzaev | this.state.zzada;
        this.state.zzabg = this.state.zzaaa ^ this.state.zzabg;
        this.state.zzacc = this.state.zzada & ~this.state.zzaeh;
        this.state.zzadl = this.state.zzada ^ this.state.zzadl;
        this.state.zzadl = this.state.zzadl & ~this.state.zzaeh;
        this.state.zzadl = this.state.zzabg ^ this.state.zzadl;
        this.state.zzabg = this.state.zzaev | this.state.zzada;
        this.state.zzabg = this.state.zzada ^ this.state.zzabg;
        this.state.zzafb = this.state.zzabg ^ this.state.zzafb;
        this.state.zzafb = this.state.zzaai | this.state.zzafb;
        this.state.zzafb = this.state.zzadl ^ this.state.zzafb;
        this.state.zzafb = this.state.zzafb & ~this.state.zzaaq;
        this.state.zzadl = this.state.zzada ^ this.state.zzaev;
        this.state.zzabg = this.state.zzzs & this.state.zzaaa;
        this.state.zzaer = this.state.zzaaa ^ this.state.zzaai;
        this.state.zzack = this.state.zzaer ^ this.state.zzzs;
        this.state.zzaca = this.state.zzaai | this.state.zzaaa;
        this.state.zzace = this.state.zzzs & ~this.state.zzaca;
        this.state.zzafa = this.state.zzace ^ this.state.zzafa;
        this.state.zzafa = this.state.zzzk & ~this.state.zzafa;
        this.state.zzaca = this.state.zzzs & ~this.state.zzaca;
        this.state.zzace = this.state.zzaaa & ~this.state.zzze;
        this.state.zzade = this.state.zzace & ~this.state.zzaev;
        this.state.zzade = this.state.zzadi ^ this.state.zzade;
        this.state.zzade = this.state.zzaeh | this.state.zzade;
        this.state.zzacv = this.state.zzace ^ this.state.zzacv;
        this.state.zzacv = this.state.zzacv & ~this.state.zzaeh;
        this.state.zzaeq = this.state.zzace & ~this.state.zzaev;
        this.state.zzaeq = this.state.zzaaa ^ this.state.zzaeq;
        this.state.zzade = this.state.zzaeq ^ this.state.zzade;
        this.state.zzace = this.state.zzace & ~this.state.zzaev;
        this.state.zzace = this.state.zzada ^ this.state.zzace;
        this.state.zzacz = this.state.zzace ^ this.state.zzacz;
        this.state.zzacz = this.state.zzacz & ~this.state.zzaai;
        this.state.zzacz = this.state.zzade ^ this.state.zzacz;
        this.state.zzacz = this.state.zzacz | this.state.zzaaq;
        this.state.zzade = this.state.zzaaa & this.state.zzze;
        this.state.zzace = this.state.zzze & ~this.state.zzade;
        this.state.zzada = this.state.zzaev | this.state.zzace;
        this.state.zzada = this.state.zzadi ^ this.state.zzada;
        this.state.zzada = this.state.zzada & ~this.state.zzaeh;
        this.state.zzadi = this.state.zzaev | this.state.zzace;
        this.state.zzadm = this.state.zzadi ^ this.state.zzadm;
        this.state.zzadm = this.state.zzadm & ~this.state.zzaai;
        this.state.zzadi = this.state.zzaeh | this.state.zzadi;
        this.state.zzadi = this.state.zzadl ^ this.state.zzadi;
        this.state.zzaay = this.state.zzace ^ this.state.zzaay;
        this.state.zzacc = this.state.zzaay ^ this.state.zzacc;
        this.state.zzacc = this.state.zzacc & ~this.state.zzaai;
        this.state.zzaay = this.state.zzaay & ~this.state.zzaeh;
        this.state.zzaay = this.state.zzaaa ^ this.state.zzaay;
        this.state.zzacc = this.state.zzaay ^ this.state.zzacc;
        this.state.zzacc = this.state.zzaaq | this.state.zzacc;
        this.state.zzaay = this.state.zzade & ~this.state.zzaev;
        this.state.zzaay = this.state.zzade ^ this.state.zzaay;
        this.state.zzaay = this.state.zzaay & ~this.state.zzaeh;
        this.state.zzafi = this.state.zzade ^ this.state.zzafi;
        this.state.zzafi = this.state.zzafi ^ this.state.zzaeh;
        this.state.zzace = this.state.zzaev | this.state.zzade;
        this.state.zzace = this.state.zzabr ^ this.state.zzace;
        this.state.zzacv = this.state.zzace ^ this.state.zzacv;
        this.state.zzade = this.state.zzade & ~this.state.zzaev;
        this.state.zzade = this.state.zzaaa ^ this.state.zzade;
        this.state.zzaay = this.state.zzade ^ this.state.zzaay;
        this.state.zzaay = this.state.zzaay & ~this.state.zzaai;
        this.state.zzaay = this.state.zzafi ^ this.state.zzaay;
        this.state.zzacc = this.state.zzaay ^ this.state.zzacc;
        this.state.zzzv = this.state.zzacc ^ this.state.zzzv;
        this.state.zzacc = this.state.zzze & ~this.state.zzaaa;
        this.state.zzadc = this.state.zzacc ^ this.state.zzadc;
        this.state.zzadx = this.state.zzadc ^ this.state.zzadx;
        this.state.zzadx = this.state.zzaai | this.state.zzadx;
        this.state.zzadx = this.state.zzacv ^ this.state.zzadx;
        this.state.zzacz = this.state.zzadx ^ this.state.zzacz;
        this.state.zzacn = this.state.zzacz ^ this.state.zzacn;
        this.state.zzacz = this.state.zzacn | this.state.zzacu;
        this.state.zzadx = this.state.zzacu & ~this.state.zzacn;
        this.state.zzacv = this.state.zzacn | this.state.zzacu;
        this.state.zzaay = this.state.zzaeg & this.state.zzacv;
        this.state.zzaay = this.state.zzadx ^ this.state.zzaay;
        this.state.zzaay = this.state.zzzl | this.state.zzaay;
        this.state.zzacv = this.state.zzacv & ~this.state.zzzl;
        this.state.zzafi = this.state.zzacu & ~this.state.zzacn;
        this.state.zzade = this.state.zzacn | this.state.zzacu;
        this.state.zzace = this.state.zzacn | this.state.zzacu;
        this.state.zzabr = this.state.zzacn | this.state.zzacu;
        // (a | b) ^ b equals a & ~b, so zzabr becomes zzacn & ~zzacu. With zzacn 0b1100 and zzacu
        // 0b1010, that is 0b1110 ^ 0b1010 = 0b0100.
        this.state.zzabr = this.state.zzacu ^ this.state.zzabr;
        this.state.zzada = this.state.zzadc ^ this.state.zzada;
        this.state.zzada = this.state.zzada ^ this.state.zzaai;
        this.state.zzafb = this.state.zzada ^ this.state.zzafb;
        this.state.zzaan = this.state.zzafb ^ this.state.zzaan;
        this.state.zzafb = this.state.zzaan ^ this.state.zzaaf;
        this.state.zzady = this.state.zzafb ^ this.state.zzady;
        this.state.zzada = this.state.zzafb & ~this.state.zzabl;
        this.state.zzada = this.state.zzaan ^ this.state.zzada;
        this.state.zzadc = this.state.zzafb ^ this.state.zzabl;
        this.state.zzadl = this.state.zzaan & this.state.zzaaf;
        this.state.zzado = this.state.zzadl ^ this.state.zzado;
        this.state.zzadl = this.state.zzaaf & ~this.state.zzaan;
        this.state.zzaeq = this.state.zzaaf & ~this.state.zzadl;
        this.state.zzadr = this.state.zzadl & ~this.state.zzabl;
        this.state.zzadr = this.state.zzaaf ^ this.state.zzadr;
        this.state.zzadq = this.state.zzadl ^ this.state.zzabl;
        this.state.zzacy = this.state.zzadl & ~this.state.zzabl;
        this.state.zzacy = this.state.zzaan ^ this.state.zzacy;
        this.state.zzael = this.state.zzaan & ~this.state.zzaaf;
        this.state.zzaee = this.state.zzael ^ this.state.zzaee;
        this.state.zzabv = this.state.zzabl | this.state.zzael;
        this.state.zzabv = this.state.zzael ^ this.state.zzabv;
        this.state.zzacf = this.state.zzabl | this.state.zzael;
        this.state.zzadz = this.state.zzael & ~this.state.zzabl;
        this.state.zzael = this.state.zzaaf | this.state.zzael;
        this.state.zzabq = this.state.zzael & ~this.state.zzabl;
        this.state.zzael = this.state.zzael & ~this.state.zzabl;
        this.state.zzael = this.state.zzaeq ^ this.state.zzael;
        this.state.zzabi = this.state.zzaaf | this.state.zzaan;
        this.state.zzabq = this.state.zzabi ^ this.state.zzabq;
        this.state.zzacs = this.state.zzabl | this.state.zzabi;
        this.state.zzacs = this.state.zzafb ^ this.state.zzacs;
        this.state.zzacc = this.state.zzacc & ~this.state.zzaeh;
        this.state.zzadm = this.state.zzacc ^ this.state.zzadm;
        this.state.zzadm = this.state.zzaaq | this.state.zzadm;
        this.state.zzacc = this.state.zzaai | this.state.zzacc;
        this.state.zzacc = this.state.zzadi ^ this.state.zzacc;
        this.state.zzadm = this.state.zzacc ^ this.state.zzadm;
        this.state.zzzr = this.state.zzadm ^ this.state.zzzr;
        this.state.zzadm = this.state.zzaaa & this.state.zzaai;
        this.state.zzabg = this.state.zzadm ^ this.state.zzabg;
        this.state.zzadm = this.state.zzzs & this.state.zzadm;
        this.state.zzacc = this.state.zzaai & ~this.state.zzaaa;
        this.state.zzadi = this.state.zzacc | this.state.zzzc;
        this.state.zzadi = this.state.zzabg ^ this.state.zzadi;
        this.state.zzadi = this.state.zzzk & ~this.state.zzadi;
        // zzacc is zzaai & ~zzaaa, so this step gives zzaai & zzaaa. With zzaai 0b1100 and zzaaa
        // 0b1010, zzacc is 0b0100 and zzabg becomes 0b1000.
        this.state.zzabg = this.state.zzaai & ~this.state.zzacc;
        this.state.zzacb = this.state.zzabg & ~this.state.zzzc;
        this.state.zzafj = this.state.zzzs & ~this.state.zzabg;
        this.state.zzafj = this.state.zzaaa ^ this.state.zzafj;
        this.state.zzabg = this.state.zzzc | this.state.zzabg;
        this.state.zzabg = this.state.zzaaa ^ this.state.zzabg;
        this.state.zzabg = this.state.zzzk & ~this.state.zzabg;
        this.state.zzzd = this.state.zzzs & this.state.zzacc;
        this.state.zzadb = this.state.zzacc ^ this.state.zzadb;
        this.state.zzadb = this.state.zzadb | this.state.zzzc;
        this.state.zzadb = this.state.zzafj ^ this.state.zzadb;
        this.state.zzafj = this.state.zzzs & this.state.zzacc;
        this.state.zzadm = this.state.zzacc ^ this.state.zzadm;
        this.state.zzafg = this.state.zzaaa & ~this.state.zzaai;
        this.state.zzafk = this.state.zzzs & this.state.zzafg;
        this.state.zzafk = this.state.zzacc ^ this.state.zzafk;
        this.state.zzacc = this.state.zzafk | this.state.zzzc;
        this.state.zzacc = this.state.zzabt ^ this.state.zzacc;
        this.state.zzafk = this.state.zzafk | this.state.zzzc;
        this.state.zzafk = this.state.zzadm ^ this.state.zzafk;
        this.state.zzadi = this.state.zzafk ^ this.state.zzadi;
        this.state.zzadi = this.state.zzadi & ~this.state.zzabm;
        this.state.zzafj = this.state.zzafg ^ this.state.zzafj;
        this.state.zzaca = this.state.zzafg ^ this.state.zzaca;
        this.state.zzafk = this.state.zzzc | this.state.zzaca;
        this.state.zzafk = this.state.zzack ^ this.state.zzafk;
        this.state.zzabg = this.state.zzafk ^ this.state.zzabg;
        this.state.zzacb = this.state.zzaca ^ this.state.zzacb;
        this.state.zzacb = this.state.zzzk & ~this.state.zzacb;
        this.state.zzacb = this.state.zzadb ^ this.state.zzacb;
        this.state.zzaca = this.state.zzzk & this.state.zzaca;
        this.state.zzaca = this.state.zzabx ^ this.state.zzaca;
        this.state.zzaca = this.state.zzabm | this.state.zzaca;
        this.state.zzaca = this.state.zzacb ^ this.state.zzaca;
        // zzaar takes its new value only here. Nothing else in process reads or writes it.
        this.state.zzaar = this.state.zzaca ^ this.state.zzaar;
        this.state.zzafg = this.state.zzaai | this.state.zzafg;
        this.state.zzaca = this.state.zzafg & ~this.state.zzzc;
        this.state.zzaca = this.state.zzafj ^ this.state.zzaca;
        this.state.zzaca = this.state.zzzk & ~this.state.zzaca;
        this.state.zzaca = this.state.zzacc ^ this.state.zzaca;
        this.state.zzaca = this.state.zzabm & ~this.state.zzaca;
        this.state.zzaca = this.state.zzabg ^ this.state.zzaca;
        this.state.zzaah = this.state.zzaca ^ this.state.zzaah;
        this.state.zzaca = this.state.zzabf & this.state.zzaah;
        this.state.zzacc = this.state.zzaah ^ this.state.zzaap;
        this.state.zzaca = this.state.zzacc ^ this.state.zzaca;
        this.state.zzafj = this.state.zzabf & ~this.state.zzacc;
        this.state.zzafj = this.state.zzaah ^ this.state.zzafj;
        this.state.zzacb = this.state.zzabf & ~this.state.zzaah;
        this.state.zzabx = this.state.zzabf & ~this.state.zzaah;
        this.state.zzadb = this.state.zzaah & ~this.state.zzabl;
        this.state.zzafk = this.state.zzaah & ~this.state.zzadb;
        this.state.zzadm = this.state.zzabl & this.state.zzaah;
        this.state.zzabt = this.state.zzaah & ~this.state.zzaap;
        this.state.zzaew = this.state.zzabf & this.state.zzabt;
        this.state.zzadk = this.state.zzabf & this.state.zzabt;
        this.state.zzadf = this.state.zzabt | this.state.zzaap;
        this.state.zzacr = this.state.zzabf & this.state.zzadf;
        this.state.zzacr = this.state.zzabt ^ this.state.zzacr;
        this.state.zzadf = this.state.zzabf & this.state.zzadf;
        this.state.zzacq = this.state.zzaap & this.state.zzaah;
        this.state.zzaew = this.state.zzacq ^ this.state.zzaew;
        this.state.zzabj = this.state.zzabf & this.state.zzacq;
        this.state.zzabx = this.state.zzacq ^ this.state.zzabx;
        this.state.zzacq = this.state.zzabf & ~this.state.zzaah;
        this.state.zzacq = this.state.zzacc ^ this.state.zzacq;
        this.state.zzabw = this.state.zzabl & ~this.state.zzaah;
        this.state.zzaae = this.state.zzaah | this.state.zzabw;
        this.state.zzaes = this.state.zzaap & ~this.state.zzaah;
        this.state.zzacg = this.state.zzabf & this.state.zzaes;
        this.state.zzacg = this.state.zzacc ^ this.state.zzacg;
        this.state.zzadp = this.state.zzabf & this.state.zzaes;
        this.state.zzaco = this.state.zzaap & ~this.state.zzaes;
        this.state.zzabs = this.state.zzaco ^ this.state.zzabs;
        this.state.zzaeu = this.state.zzabf & ~this.state.zzaco;
        this.state.zzaeu = this.state.zzaap ^ this.state.zzaeu;
        this.state.zzabj = this.state.zzaco ^ this.state.zzabj;
        this.state.zzaes = this.state.zzabf & this.state.zzaes;
        this.state.zzaes = this.state.zzaap ^ this.state.zzaes;
        this.state.zzadh = this.state.zzabl ^ this.state.zzaah;
        this.state.zzafc = this.state.zzabf & ~this.state.zzaah;
        this.state.zzafc = this.state.zzaah ^ this.state.zzafc;
        this.state.zzach = this.state.zzaah | this.state.zzaap;
        this.state.zzacb = this.state.zzach ^ this.state.zzacb;
        this.state.zzafl = this.state.zzabf & ~this.state.zzach;
        this.state.zzafl = this.state.zzacc ^ this.state.zzafl;
        this.state.zzadp = this.state.zzach ^ this.state.zzadp;
        this.state.zzadk = this.state.zzach ^ this.state.zzadk;
        this.state.zzach = this.state.zzabf & ~this.state.zzaah;
        this.state.zzach = this.state.zzaap ^ this.state.zzach;
        this.state.zzacc = this.state.zzzs & this.state.zzafg;
        this.state.zzacc = this.state.zzzc & this.state.zzacc;
        this.state.zzacc = this.state.zzack ^ this.state.zzacc;
        this.state.zzaek = this.state.zzacc ^ this.state.zzaek;
        this.state.zzadi = this.state.zzaek ^ this.state.zzadi;
        this.state.zzaci = this.state.zzadi ^ this.state.zzaci;
        this.state.zzafg = this.state.zzzs & this.state.zzafg;
        this.state.zzafg = this.state.zzaer ^ this.state.zzafg;
        this.state.zzafg = this.state.zzafg | this.state.zzzc;
        this.state.zzafg = this.state.zzzd ^ this.state.zzafg;
        this.state.zzafa = this.state.zzafg ^ this.state.zzafa;
        this.state.zzafa = this.state.zzabm | this.state.zzafa;
        this.state.zzafa = this.state.zzabg ^ this.state.zzafa;
        this.state.zzafa = this.state.zzafa ^ this.state.zzaad;
        this.state.zzacj = this.state.zzacj & ~this.state.zzaal;
        this.state.zzacj = this.state.zzaei ^ this.state.zzacj;
        this.state.zzacj = this.state.zzaat & ~this.state.zzacj;
        this.state.zzacj = this.state.zzabz ^ this.state.zzacj;
        this.state.zzzw = this.state.zzacj ^ this.state.zzzw;
        this.state.zzacj = this.state.zzzw & this.state.zzzg;
        // zzzg & ~(zzzw & zzzg) equals zzzg & ~zzzw. With zzzg 0b1100 and zzzw 0b1010, zzacj is
        // 0b1000 and zzabz is 0b0100.
        this.state.zzabz = this.state.zzzg & ~this.state.zzacj;
        this.state.zzaat = this.state.zzaam & this.state.zzacj;
        this.state.zzaat = this.state.zzacj ^ this.state.zzaat;
        this.state.zzaei = this.state.zzaam & ~this.state.zzacj;
        this.state.zzaei = this.state.zzacj ^ this.state.zzaei;
        this.state.zzaei = this.state.zzzo & this.state.zzaei;
        this.state.zzabg = this.state.zzaam & ~this.state.zzacj;
        this.state.zzabg = this.state.zzabz ^ this.state.zzabg;
        this.state.zzabg = this.state.zzzo & ~this.state.zzabg;
        this.state.zzabz = this.state.zzaam & ~this.state.zzacj;
        this.state.zzafg = this.state.zzaam & this.state.zzacj;
        this.state.zzacj = this.state.zzaam & ~this.state.zzacj;
        this.state.zzzd = this.state.zzzw ^ this.state.zzzg;
        this.state.zzaer = this.state.zzzo & ~this.state.zzzd;
        this.state.zzaer = this.state.zzaat ^ this.state.zzaer;
        this.state.zzaer = this.state.zzadu | this.state.zzaer;
        this.state.zzafg = this.state.zzzd ^ this.state.zzafg;
        this.state.zzaei = this.state.zzafg ^ this.state.zzaei;
        this.state.zzafg = this.state.zzzo & ~this.state.zzzd;
        this.state.zzaat = this.state.zzaam & this.state.zzzd;
        this.state.zzaat = this.state.zzzg ^ this.state.zzaat;
        this.state.zzabg = this.state.zzaat ^ this.state.zzabg;
        this.state.zzaat = this.state.zzaam & this.state.zzzd;
        this.state.zzaat = this.state.zzzw ^ this.state.zzaat;
        this.state.zzadi = this.state.zzzo & ~this.state.zzaat;
        this.state.zzadi = this.state.zzzw ^ this.state.zzadi;
        this.state.zzadi = this.state.zzadi & ~this.state.zzadu;
        this.state.zzaek = this.state.zzzo & ~this.state.zzaat;
        this.state.zzaek = this.state.zzabz ^ this.state.zzaek;
        this.state.zzaek = this.state.zzadu | this.state.zzaek;
        this.state.zzaek = this.state.zzaei ^ this.state.zzaek;
        this.state.zzaei = this.state.zzzw | this.state.zzzg;
        this.state.zzabz = this.state.zzaam & this.state.zzaei;
        this.state.zzabz = this.state.zzzg ^ this.state.zzabz;
        this.state.zzabz = this.state.zzzo | this.state.zzabz;
        this.state.zzabz = this.state.zzaat ^ this.state.zzabz;
        this.state.zzaer = this.state.zzabz ^ this.state.zzaer;
        this.state.zzabz = this.state.zzadw & this.state.zzaer;
        this.state.zzaer = this.state.zzaer | this.state.zzadw;
        this.state.zzaat = this.state.zzaam & ~this.state.zzaei;
        this.state.zzaat = this.state.zzzd ^ this.state.zzaat;
        this.state.zzafg = this.state.zzaat ^ this.state.zzafg;
        this.state.zzafg = this.state.zzafg & ~this.state.zzadu;
        this.state.zzafg = this.state.zzabg ^ this.state.zzafg;
        this.state.zzabg = this.state.zzafg & ~this.state.zzadw;
        this.state.zzabg = this.state.zzaek ^ this.state.zzabg;
        this.state.zzabn = this.state.zzabg ^ this.state.zzabn;
        this.state.zzabg = this.state.zzabn & ~this.state.zzacq;
        this.state.zzabg = this.state.zzafj ^ this.state.zzabg;
        this.state.zzabg = this.state.zzacn | this.state.zzabg;
        this.state.zzaco = this.state.zzabn & ~this.state.zzaco;
        this.state.zzaco = this.state.zzadf ^ this.state.zzaco;
        this.state.zzacr = this.state.zzacr | this.state.zzabn;
        this.state.zzacr = this.state.zzaeu ^ this.state.zzacr;
        this.state.zzadf = this.state.zzabn & this.state.zzadk;
        this.state.zzadf = this.state.zzabs ^ this.state.zzadf;
        this.state.zzach = this.state.zzabn & this.state.zzach;
        this.state.zzach = this.state.zzafl ^ this.state.zzach;
        this.state.zzach = this.state.zzacn | this.state.zzach;
        this.state.zzafj = this.state.zzaap & ~this.state.zzabn;
        this.state.zzafj = this.state.zzaew ^ this.state.zzafj;
        this.state.zzaat = this.state.zzabn & ~this.state.zzadk;
        this.state.zzaat = this.state.zzacq ^ this.state.zzaat;
        this.state.zzaat = this.state.zzaat & ~this.state.zzacn;
        this.state.zzaat = this.state.zzadf ^ this.state.zzaat;
        this.state.zzadf = this.state.zzabn & this.state.zzaew;
        this.state.zzadf = this.state.zzaew ^ this.state.zzadf;
        this.state.zzadf = this.state.zzacn | this.state.zzadf;
        this.state.zzadf = this.state.zzaco ^ this.state.zzadf;
        this.state.zzadp = this.state.zzabn & ~this.state.zzadp;
        this.state.zzadp = this.state.zzaah ^ this.state.zzadp;
        this.state.zzadp = this.state.zzadp & ~this.state.zzacn;
        this.state.zzadp = this.state.zzacr ^ this.state.zzadp;
        this.state.zzabx = this.state.zzabn & this.state.zzabx;
        this.state.zzabx = this.state.zzaeu ^ this.state.zzabx;
        this.state.zzabx = this.state.zzabx & ~this.state.zzacn;
        this.state.zzaeu = this.state.zzacb | this.state.zzabn;
        this.state.zzaeu = this.state.zzadk ^ this.state.zzaeu;
        this.state.zzaeu = this.state.zzaeu & ~this.state.zzacn;
        this.state.zzaeu = this.state.zzafj ^ this.state.zzaeu;
        this.state.zzacb = this.state.zzabn & ~this.state.zzacb;
        this.state.zzacb = this.state.zzafc ^ this.state.zzacb;
        this.state.zzabx = this.state.zzacb ^ this.state.zzabx;
        this.state.zzaca = this.state.zzabn & ~this.state.zzaca;
        this.state.zzaca = this.state.zzabt ^ this.state.zzaca;
        this.state.zzabg = this.state.zzaca ^ this.state.zzabg;
        this.state.zzafc = this.state.zzabn & this.state.zzafc;
        this.state.zzafc = this.state.zzafl ^ this.state.zzafc;
        this.state.zzach = this.state.zzafc ^ this.state.zzach;
        this.state.zzaes = this.state.zzaes & ~this.state.zzabn;
        this.state.zzaes = this.state.zzabs ^ this.state.zzaes;
        this.state.zzaes = this.state.zzacn | this.state.zzaes;
        this.state.zzabj = this.state.zzabn & ~this.state.zzabj;
        this.state.zzabj = this.state.zzacg ^ this.state.zzabj;
        this.state.zzaes = this.state.zzabj ^ this.state.zzaes;
        this.state.zzafg = this.state.zzadw & ~this.state.zzafg;
        this.state.zzafg = this.state.zzaek ^ this.state.zzafg;
        this.state.zzabd = this.state.zzafg ^ this.state.zzabd;
        this.state.zzacj = this.state.zzaei ^ this.state.zzacj;
        this.state.zzacp = this.state.zzacj ^ this.state.zzacp;
        this.state.zzadi = this.state.zzacp ^ this.state.zzadi;
        this.state.zzaer = this.state.zzadi ^ this.state.zzaer;
        this.state.zzaaz = this.state.zzaer ^ this.state.zzaaz;
        this.state.zzabz = this.state.zzadi ^ this.state.zzabz;
        this.state.zzabz = this.state.zzabz ^ this.state.zzaal;
        this.state.zzadi = this.state.zzzv & this.state.zzabz;
        this.state.zzadi = this.state.zzabz ^ this.state.zzadi;
        this.state.zzaer = this.state.zzzv & this.state.zzabz;
        this.state.zzacp = this.state.zzzv & ~this.state.zzabz;
        this.state.zzaad = this.state.zzaad | this.state.zzaal;
        // zzaal ^ (zzaad | zzaal) reduces to zzaad & ~zzaal. This is the first write to zzaad in
        // the call, so it comes after every earlier read of zzaad's incoming value.
        this.state.zzaad = this.state.zzaal ^ this.state.zzaad;
        this.state.zzaec = this.state.zzaad ^ this.state.zzaec;
        this.state.zzaec = this.state.zzaec & ~this.state.zzzf;
        this.state.zzaec = this.state.zzaff ^ this.state.zzaec;
        this.state.zzaec = this.state.zzaec & ~this.state.zzzn;
        this.state.zzaec = this.state.zzaef ^ this.state.zzaec;
        this.state.zzaas = this.state.zzaec ^ this.state.zzaas;
        this.state.zzzt = this.state.zzzt & ~this.state.zzaas;
        this.state.zzzt = this.state.zzadw & ~this.state.zzzt;
        this.state.zzaec = this.state.zzaas & this.state.zzadv;
        this.state.zzaec = this.state.zzacd ^ this.state.zzaec;
        this.state.zzzt = this.state.zzaec ^ this.state.zzzt;
        this.state.zzaej = this.state.zzaas & this.state.zzaej;
        this.state.zzaej = this.state.zzadj ^ this.state.zzaej;
        this.state.zzaej = this.state.zzadw & this.state.zzaej;
        this.state.zzaec = this.state.zzaas & ~this.state.zzaab;
        this.state.zzaec = this.state.zzabo ^ this.state.zzaec;
        this.state.zzaec = this.state.zzadw & ~this.state.zzaec;
        this.state.zzabo = this.state.zzaas & ~this.state.zzaba;
        this.state.zzabo = this.state.zzaea ^ this.state.zzabo;
        this.state.zzact = this.state.zzaas & ~this.state.zzact;
        this.state.zzact = this.state.zzaeo ^ this.state.zzact;
        this.state.zzaen = this.state.zzaas & ~this.state.zzaen;
        this.state.zzaen = this.state.zzaet ^ this.state.zzaen;
        this.state.zzaen = this.state.zzadw & ~this.state.zzaen;
        this.state.zzadv = this.state.zzadv | this.state.zzaas;
        this.state.zzadv = this.state.zzaba ^ this.state.zzadv;
        this.state.zzaec = this.state.zzadv ^ this.state.zzaec;
        this.state.zzaec = this.state.zzaec & ~this.state.zzaak;
        this.state.zzaec = this.state.zzzt ^ this.state.zzaec;
        this.state.zzabh = this.state.zzaec ^ this.state.zzabh;
        this.state.zzaec = this.state.zzzv & this.state.zzabh;
        this.state.zzzt = this.state.zzabh & ~this.state.zzabz;
        this.state.zzadv = this.state.zzzt ^ this.state.zzzv;
        this.state.zzzt = this.state.zzzv & this.state.zzzt;
        this.state.zzaet = this.state.zzabz & ~this.state.zzabh;
        this.state.zzacp = this.state.zzaet ^ this.state.zzacp;
        this.state.zzaeo = this.state.zzzv & this.state.zzaet;
        this.state.zzaeo = this.state.zzaet ^ this.state.zzaeo;
        this.state.zzaer = this.state.zzabh ^ this.state.zzaer;
        this.state.zzacd = this.state.zzabh | this.state.zzabz;
        this.state.zzaef = this.state.zzacd & ~this.state.zzabz;
        this.state.zzaff = this.state.zzzv & ~this.state.zzaef;
        this.state.zzaal = this.state.zzzv & ~this.state.zzacd;
        this.state.zzaal = this.state.zzacd ^ this.state.zzaal;
        this.state.zzacj = this.state.zzabh & this.state.zzabz;
        this.state.zzaei = this.state.zzzv & ~this.state.zzacj;
        this.state.zzafg = this.state.zzzv & this.state.zzacj;
        this.state.zzafg = this.state.zzacj ^ this.state.zzafg;
        this.state.zzaek = this.state.zzabz & ~this.state.zzacj;
        this.state.zzaei = this.state.zzaek ^ this.state.zzaei;
        this.state.zzabj = this.state.zzzv & ~this.state.zzaek;
        this.state.zzabj = this.state.zzaet ^ this.state.zzabj;
        this.state.zzacg = this.state.zzzv & ~this.state.zzaek;
        this.state.zzacg = this.state.zzacd ^ this.state.zzacg;
        this.state.zzaek = this.state.zzzv & ~this.state.zzaek;
        this.state.zzaek = this.state.zzafa & ~this.state.zzaek;
        this.state.zzabs = this.state.zzzv & this.state.zzacj;
        this.state.zzabs = this.state.zzacd ^ this.state.zzabs;
        this.state.zzafc = this.state.zzabh ^ this.state.zzabz;
        this.state.zzafl = this.state.zzzv & this.state.zzabh;
        this.state.zzafl = this.state.zzaet ^ this.state.zzafl;
        this.state.zzaab = this.state.zzaab | this.state.zzaas;
        this.state.zzaab = this.state.zzaep ^ this.state.zzaab;
        this.state.zzaen = this.state.zzaab ^ this.state.zzaen;
        this.state.zzabu = this.state.zzabu & ~this.state.zzaas;
        this.state.zzabu = this.state.zzadw & ~this.state.zzabu;
        this.state.zzabu = this.state.zzact ^ this.state.zzabu;
        this.state.zzacl = this.state.zzaas | this.state.zzacl;
        this.state.zzacl = this.state.zzaea ^ this.state.zzacl;
        this.state.zzaej = this.state.zzacl ^ this.state.zzaej;
        this.state.zzaej = this.state.zzaej & ~this.state.zzaak;
        this.state.zzaej = this.state.zzaen ^ this.state.zzaej;
        this.state.zzzj = this.state.zzaej ^ this.state.zzzj;
        this.state.zzaej = this.state.zzabl & ~this.state.zzzj;
        this.state.zzaej = this.state.zzadm ^ this.state.zzaej;
        this.state.zzaej = this.state.zzaej & ~this.state.zzzr;
        this.state.zzaen = this.state.zzaae & ~this.state.zzzj;
        this.state.zzaen = this.state.zzzr | this.state.zzaen;
        this.state.zzabi = this.state.zzabi | this.state.zzzj;
        this.state.zzabi = this.state.zzaby ^ this.state.zzabi;
        this.state.zzabi = this.state.zzabd & this.state.zzabi;
        this.state.zzacy = this.state.zzacy & ~this.state.zzzj;
        this.state.zzacy = this.state.zzacf ^ this.state.zzacy;
        this.state.zzacf = this.state.zzzj & ~this.state.zzaae;
        this.state.zzacf = this.state.zzaae ^ this.state.zzacf;
        this.state.zzacf = this.state.zzzr | this.state.zzacf;
        this.state.zzadz = this.state.zzadz & ~this.state.zzzj;
        this.state.zzadz = this.state.zzaan ^ this.state.zzadz;
        this.state.zzadz = this.state.zzadz & this.state.zzabd;
        this.state.zzado = this.state.zzado | this.state.zzzj;
        this.state.zzado = this.state.zzaan ^ this.state.zzado;
        this.state.zzado = this.state.zzabd & ~this.state.zzado;
        this.state.zzado = this.state.zzacy ^ this.state.zzado;
        this.state.zzado = this.state.zzaav & this.state.zzado;
        this.state.zzacy = this.state.zzadq & ~this.state.zzzj;
        this.state.zzacy = this.state.zzacy & this.state.zzabd;
        this.state.zzaeq = this.state.zzzj | this.state.zzaeq;
        this.state.zzaeq = this.state.zzael ^ this.state.zzaeq;
        this.state.zzael = this.state.zzzj & ~this.state.zzaah;
        this.state.zzael = this.state.zzzr | this.state.zzael;
        this.state.zzada = this.state.zzzj & this.state.zzada;
        this.state.zzada = this.state.zzaan ^ this.state.zzada;
        this.state.zzada = this.state.zzabd & ~this.state.zzada;
        this.state.zzaby = this.state.zzadq & ~this.state.zzzj;
        this.state.zzaby = this.state.zzabq ^ this.state.zzaby;
        this.state.zzaby = this.state.zzabd & ~this.state.zzaby;
        this.state.zzaby = this.state.zzaeq ^ this.state.zzaby;
        this.state.zzaex = this.state.zzzj & this.state.zzaex;
        this.state.zzaex = this.state.zzaex & this.state.zzabd;
        this.state.zzaeq = this.state.zzadb & ~this.state.zzzj;
        this.state.zzaeq = this.state.zzaeq & ~this.state.zzzr;
        this.state.zzacs = this.state.zzacs & ~this.state.zzzj;
        this.state.zzacy = this.state.zzacs ^ this.state.zzacy;
        this.state.zzacy = this.state.zzaav & ~this.state.zzacy;
        this.state.zzacy = this.state.zzaby ^ this.state.zzacy;
        this.state.zzze = this.state.zzacy ^ this.state.zzze;
        this.state.zzabv = this.state.zzabv | this.state.zzzj;
        this.state.zzabv = this.state.zzafb ^ this.state.zzabv;
        this.state.zzabi = this.state.zzabv ^ this.state.zzabi;
        this.state.zzado = this.state.zzabi ^ this.state.zzado;
        this.state.zzzs = this.state.zzado ^ this.state.zzzs;
        this.state.zzady = this.state.zzzj & ~this.state.zzady;
        this.state.zzady = this.state.zzaan ^ this.state.zzady;
        this.state.zzaex = this.state.zzady ^ this.state.zzaex;
        this.state.zzaex = this.state.zzaav & this.state.zzaex;
        this.state.zzadq = this.state.zzzj | this.state.zzadq;
        this.state.zzadq = this.state.zzadl ^ this.state.zzadq;
        this.state.zzadq = this.state.zzabd & ~this.state.zzadq;
        this.state.zzadq = this.state.zzaee ^ this.state.zzadq;
        this.state.zzadq = this.state.zzaav & ~this.state.zzadq;
        this.state.zzadr = this.state.zzzj & this.state.zzadr;
        this.state.zzadr = this.state.zzadc ^ this.state.zzadr;
        this.state.zzada = this.state.zzadr ^ this.state.zzada;
        this.state.zzaex = this.state.zzada ^ this.state.zzaex;
        this.state.zzzy = this.state.zzaex ^ this.state.zzzy;
        this.state.zzadc = this.state.zzadc ^ this.state.zzzj;
        this.state.zzadz = this.state.zzadc ^ this.state.zzadz;
        this.state.zzadq = this.state.zzadz ^ this.state.zzadq;
        this.state.zzzg = this.state.zzadq ^ this.state.zzzg;
        this.state.zzzu = this.state.zzaas & this.state.zzzu;
        this.state.zzzu = this.state.zzaba ^ this.state.zzzu;
        this.state.zzzu = this.state.zzadw & this.state.zzzu;
        this.state.zzzu = this.state.zzabo ^ this.state.zzzu;
        this.state.zzaem = this.state.zzaas & ~this.state.zzaem;
        this.state.zzaem = this.state.zzaed ^ this.state.zzaem;
        this.state.zzaem = this.state.zzadw & this.state.zzaem;
        this.state.zzafe = this.state.zzaas & ~this.state.zzafe;
        this.state.zzafe = this.state.zzaep ^ this.state.zzafe;
        this.state.zzaem = this.state.zzafe ^ this.state.zzaem;
        this.state.zzaem = this.state.zzaem | this.state.zzaak;
        this.state.zzaem = this.state.zzzu ^ this.state.zzaem;
        this.state.zzaax = this.state.zzaem ^ this.state.zzaax;
        this.state.zzabg = this.state.zzaax & this.state.zzabg;
        this.state.zzabg = this.state.zzaat ^ this.state.zzabg;
        this.state.zzabg = this.state.zzabg ^ this.state.zzabk;
        this.state.zzach = this.state.zzaax & ~this.state.zzach;
        this.state.zzach = this.state.zzadf ^ this.state.zzach;
        this.state.zzzk = this.state.zzach ^ this.state.zzzk;
        this.state.zzabx = this.state.zzaax & this.state.zzabx;
        this.state.zzabx = this.state.zzadp ^ this.state.zzabx;
        this.state.zzadw = this.state.zzabx ^ this.state.zzadw;
        this.state.zzaeu = this.state.zzaax & ~this.state.zzaeu;
        this.state.zzaeu = this.state.zzaes ^ this.state.zzaeu;
        this.state.zzzm = this.state.zzaeu ^ this.state.zzzm;
        this.state.zzads = this.state.zzaas & this.state.zzads;
        this.state.zzads = this.state.zzadj ^ this.state.zzads;
        this.state.zzads = this.state.zzaak | this.state.zzads;
        this.state.zzads = this.state.zzabu ^ this.state.zzads;
        this.state.zzzx = this.state.zzads ^ this.state.zzzx;
        this.state.zzads = this.state.zzaci & ~this.state.zzzx;
        this.state.zzabu = this.state.zzaci & this.state.zzzx;
        this.state.zzabu = this.state.zzzx ^ this.state.zzabu;
        this.state.zzabu = this.state.zzaaf | this.state.zzabu;
        this.state.zzzp = this.state.zzaad ^ this.state.zzzp;
        this.state.zzaad = this.state.zzzp & ~this.state.zzzf;
        this.state.zzaad = this.state.zzzp ^ this.state.zzaad;
        this.state.zzaad = this.state.zzzn | this.state.zzaad;
        this.state.zzaad = this.state.zzadg ^ this.state.zzaad;
        this.state.zzaau = this.state.zzaad ^ this.state.zzaau;
        this.state.zzaad = this.state.zzaau & ~this.state.zzzi;
        this.state.zzadg = this.state.zzadu | this.state.zzaau;
        this.state.zzzn = this.state.zzadu ^ this.state.zzaau;
        this.state.zzzp = this.state.zzzi | this.state.zzzn;
        this.state.zzzp = this.state.zzzn ^ this.state.zzzp;
        this.state.zzzp = this.state.zzzp & ~this.state.zzabk;
        this.state.zzzp = this.state.zzabc & ~this.state.zzzp;
        this.state.zzadj = this.state.zzzi | this.state.zzzn;
        this.state.zzaeu = this.state.zzaau & ~this.state.zzadu;
        this.state.zzaes = this.state.zzaeu & ~this.state.zzzi;
        this.state.zzaes = this.state.zzadg ^ this.state.zzaes;
        this.state.zzaes = this.state.zzabk & ~this.state.zzaes;
        this.state.zzaes = this.state.zzaad ^ this.state.zzaes;
        this.state.zzaes = this.state.zzabc & ~this.state.zzaes;
        this.state.zzaad = this.state.zzaeu & ~this.state.zzzi;
        this.state.zzaad = this.state.zzaeu ^ this.state.zzaad;
        this.state.zzaad = this.state.zzaad & this.state.zzabk;
        this.state.zzabx = this.state.zzadu & ~this.state.zzaau;
        this.state.zzadp = this.state.zzabx ^ this.state.zzzi;
        this.state.zzach = this.state.zzzi | this.state.zzabx;
        this.state.zzach = this.state.zzadu ^ this.state.zzach;
        this.state.zzafd = this.state.zzach ^ this.state.zzafd;
        this.state.zzafd = this.state.zzabc & ~this.state.zzafd;
        this.state.zzach = this.state.zzzi | this.state.zzabx;
        this.state.zzach = this.state.zzaeu ^ this.state.zzach;
        this.state.zzaeu = this.state.zzaau | this.state.zzabx;
        this.state.zzadf = this.state.zzaeu & ~this.state.zzzi;
        this.state.zzadf = this.state.zzaau ^ this.state.zzadf;
        this.state.zzadf = this.state.zzabk & ~this.state.zzadf;
        this.state.zzadf = this.state.zzadp ^ this.state.zzadf;
        this.state.zzaes = this.state.zzadf ^ this.state.zzaes;
        this.state.zzadj = this.state.zzaeu ^ this.state.zzadj;
        this.state.zzaeu = this.state.zzabk | this.state.zzadj;
        this.state.zzaeu = this.state.zzadp ^ this.state.zzaeu;
        this.state.zzzp = this.state.zzaeu ^ this.state.zzzp;
        this.state.zzaeu = this.state.zzabx & ~this.state.zzzi;
        this.state.zzaeu = this.state.zzabx ^ this.state.zzaeu;
        this.state.zzacw = this.state.zzaeu ^ this.state.zzacw;
        this.state.zzacw = this.state.zzabc & this.state.zzacw;
        this.state.zzacw = this.state.zzaad ^ this.state.zzacw;
        this.state.zzacw = this.state.zzaam | this.state.zzacw;
        this.state.zzaad = this.state.zzzi | this.state.zzabx;
        this.state.zzaad = this.state.zzabk | this.state.zzaad;
        this.state.zzaad = this.state.zzzi ^ this.state.zzaad;
        this.state.zzaad = this.state.zzabc & this.state.zzaad;
        this.state.zzaeu = this.state.zzzi | this.state.zzabx;
        this.state.zzaeu = this.state.zzadg ^ this.state.zzaeu;
        this.state.zzafh = this.state.zzaeu ^ this.state.zzafh;
        this.state.zzafd = this.state.zzafh ^ this.state.zzafd;
        this.state.zzafd = this.state.zzafd & ~this.state.zzaam;
        this.state.zzafd = this.state.zzzp ^ this.state.zzafd;
        this.state.zzzh = this.state.zzafd ^ this.state.zzzh;
        this.state.zzafd = this.state.zzzh ^ this.state.zzzx;
        this.state.zzzp = this.state.zzaci & ~this.state.zzafd;
        this.state.zzzp = this.state.zzaaf | this.state.zzzp;
        this.state.zzafh = this.state.zzaci & this.state.zzafd;
        this.state.zzadg = this.state.zzaci & ~this.state.zzafd;
        this.state.zzadp = this.state.zzaci & ~this.state.zzzh;
        this.state.zzadf = this.state.zzzh ^ this.state.zzadt;
        this.state.zzadf = this.state.zzafa | this.state.zzadf;
        this.state.zzaat = this.state.zzabb ^ this.state.zzzh;
        this.state.zzaem = this.state.zzaat & ~this.state.zzafa;
        this.state.zzzu = this.state.zzaat ^ this.state.zzadt;
        this.state.zzafe = this.state.zzzh & ~this.state.zzzx;
        this.state.zzafe = this.state.zzaci & this.state.zzafe;
        this.state.zzaep = this.state.zzabb & this.state.zzzh;
        this.state.zzaed = this.state.zzadt & this.state.zzaep;
        this.state.zzaed = this.state.zzaep ^ this.state.zzaed;
        this.state.zzaed = this.state.zzafa | this.state.zzaed;
        this.state.zzabo = this.state.zzzh & ~this.state.zzaep;
        this.state.zzadq = this.state.zzadt & ~this.state.zzabo;
        this.state.zzadq = this.state.zzaat ^ this.state.zzadq;
        this.state.zzadz = this.state.zzabo ^ this.state.zzadt;
        this.state.zzadc = this.state.zzafa & ~this.state.zzadz;
        this.state.zzadz = this.state.zzadz ^ this.state.zzafa;
        this.state.zzaex = this.state.zzaep ^ this.state.zzadt;
        this.state.zzada = this.state.zzadt & this.state.zzaep;
        this.state.zzada = this.state.zzada & ~this.state.zzafa;
        this.state.zzadr = this.state.zzadt & ~this.state.zzaep;
        this.state.zzaee = this.state.zzadt & ~this.state.zzzh;
        this.state.zzaee = this.state.zzaat ^ this.state.zzaee;
        this.state.zzaee = this.state.zzaee & this.state.zzafa;
        this.state.zzaat = this.state.zzzh & this.state.zzzx;
        this.state.zzadl = this.state.zzaci & ~this.state.zzaat;
        this.state.zzadl = this.state.zzaat ^ this.state.zzadl;
        this.state.zzadp = this.state.zzaat ^ this.state.zzadp;
        this.state.zzadp = this.state.zzadp & ~this.state.zzaaf;
        this.state.zzadg = this.state.zzaat ^ this.state.zzadg;
        this.state.zzadg = this.state.zzaaf | this.state.zzadg;
        this.state.zzafh = this.state.zzaat ^ this.state.zzafh;
        this.state.zzady = this.state.zzaaf & ~this.state.zzafh;
        this.state.zzady = this.state.zzadl ^ this.state.zzady;
        this.state.zzady = this.state.zzady & ~this.state.zzaan;
        this.state.zzafh = this.state.zzaaf & this.state.zzafh;
        this.state.zzaat = this.state.zzaat & ~this.state.zzaaf;
        this.state.zzado = this.state.zzaci & this.state.zzzh;
        this.state.zzado = this.state.zzafd ^ this.state.zzado;
        this.state.zzadp = this.state.zzado ^ this.state.zzadp;
        this.state.zzady = this.state.zzadp ^ this.state.zzady;
        this.state.zzadp = this.state.zzzh & ~this.state.zzabb;
        this.state.zzado = this.state.zzadp & this.state.zzafa;
        this.state.zzado = this.state.zzzu ^ this.state.zzado;
        this.state.zzzu = this.state.zzadt & this.state.zzadp;
        this.state.zzaem = this.state.zzadp ^ this.state.zzaem;
        this.state.zzaem = this.state.zzaem & this.state.zzabz;
        this.state.zzadr = this.state.zzadp ^ this.state.zzadr;
        this.state.zzadr = this.state.zzadr & this.state.zzafa;
        this.state.zzadp = this.state.zzadt & this.state.zzzh;
        this.state.zzadp = this.state.zzabo ^ this.state.zzadp;
        this.state.zzafd = this.state.zzadt & this.state.zzzh;
        this.state.zzafd = this.state.zzaep ^ this.state.zzafd;
        this.state.zzaee = this.state.zzafd ^ this.state.zzaee;
        this.state.zzaee = this.state.zzabz & ~this.state.zzaee;
        this.state.zzafd = this.state.zzzh | this.state.zzzx;
        this.state.zzafe = this.state.zzafd ^ this.state.zzafe;
        this.state.zzzp = this.state.zzafe ^ this.state.zzzp;
        this.state.zzafe = this.state.zzafd & ~this.state.zzzx;
        this.state.zzafe = this.state.zzaci & ~this.state.zzafe;
        this.state.zzabi = this.state.zzaaf | this.state.zzafd;
        this.state.zzabi = this.state.zzadl ^ this.state.zzabi;
        this.state.zzabi = this.state.zzabi & ~this.state.zzaan;
        this.state.zzafd = this.state.zzaci & this.state.zzafd;
        this.state.zzafh = this.state.zzafd ^ this.state.zzafh;
        this.state.zzafh = this.state.zzafh | this.state.zzaan;
        this.state.zzaat = this.state.zzafd ^ this.state.zzaat;
        this.state.zzaat = this.state.zzaat & ~this.state.zzaan;
        this.state.zzaat = this.state.zzzp ^ this.state.zzaat;
        this.state.zzzp = this.state.zzaat & ~this.state.zzadt;
        this.state.zzaat = this.state.zzadt & ~this.state.zzaat;
        this.state.zzafd = this.state.zzabb | this.state.zzzh;
        this.state.zzadl = this.state.zzafd & ~this.state.zzzh;
        this.state.zzacx = this.state.zzadl ^ this.state.zzacx;
        this.state.zzacx = this.state.zzafa & ~this.state.zzacx;
        this.state.zzacx = this.state.zzadp ^ this.state.zzacx;
        this.state.zzacx = this.state.zzabz & ~this.state.zzacx;
        this.state.zzadp = this.state.zzadt & ~this.state.zzadl;
        this.state.zzadp = this.state.zzaep ^ this.state.zzadp;
        this.state.zzadp = this.state.zzafa & ~this.state.zzadp;
        this.state.zzabv = this.state.zzafa & ~this.state.zzadl;
        this.state.zzafb = this.state.zzabz & ~this.state.zzadl;
        this.state.zzafb = this.state.zzadz ^ this.state.zzafb;
        this.state.zzzu = this.state.zzafd ^ this.state.zzzu;
        this.state.zzabv = this.state.zzzu ^ this.state.zzabv;
        this.state.zzzu = this.state.zzadt & this.state.zzafd;
        this.state.zzzu = this.state.zzadl ^ this.state.zzzu;
        this.state.zzadp = this.state.zzzu ^ this.state.zzadp;
        this.state.zzacx = this.state.zzadp ^ this.state.zzacx;
        this.state.zzadp = this.state.zzadt & this.state.zzafd;
        this.state.zzadp = this.state.zzzh ^ this.state.zzadp;
        this.state.zzadr = this.state.zzadp ^ this.state.zzadr;
        this.state.zzaem = this.state.zzadr ^ this.state.zzaem;
        this.state.zzaem = this.state.zzaaj & ~this.state.zzaem;
        this.state.zzaem = this.state.zzafb ^ this.state.zzaem;
        this.state.zzzw = this.state.zzaem ^ this.state.zzzw;
        this.state.zzaem = this.state.zzzg & this.state.zzzw;
        this.state.zzaem = this.state.zzzw & ~this.state.zzaem;
        this.state.zzafb = this.state.zzzg | this.state.zzzw;
        this.state.zzadr = this.state.zzafb & ~this.state.zzzw;
        this.state.zzzu = this.state.zzzg ^ this.state.zzzw;
        this.state.zzadl = this.state.zzzw & ~this.state.zzzg;
        this.state.zzadz = this.state.zzzg & ~this.state.zzzw;
        this.state.zzadf = this.state.zzadp ^ this.state.zzadf;
        this.state.zzaee = this.state.zzadf ^ this.state.zzaee;
        this.state.zzaee = this.state.zzaaj & ~this.state.zzaee;
        this.state.zzaee = this.state.zzacx ^ this.state.zzaee;
        // XOR with zzzi, one of the fields the method reads but never assigns, along with zzaag,
        // zzzc and zzabe.
        this.state.zzaee = this.state.zzaee ^ this.state.zzzi;
        this.state.zzacx = this.state.zzaee & ~this.state.zzabg;
        this.state.zzadf = this.state.zzaee & this.state.zzabg;
        this.state.zzafd = this.state.zzadt & this.state.zzafd;
        this.state.zzafd = this.state.zzabb ^ this.state.zzafd;
        this.state.zzada = this.state.zzafd ^ this.state.zzada;
        this.state.zzada = this.state.zzabz & ~this.state.zzada;
        this.state.zzada = this.state.zzado ^ this.state.zzada;
        this.state.zzado = this.state.zzabb & ~this.state.zzzh;
        this.state.zzado = this.state.zzadt & this.state.zzado;
        this.state.zzado = this.state.zzzh ^ this.state.zzado;
        this.state.zzado = this.state.zzafa & this.state.zzado;
        this.state.zzado = this.state.zzadq ^ this.state.zzado;
        this.state.zzado = this.state.zzabz & this.state.zzado;
        this.state.zzado = this.state.zzabv ^ this.state.zzado;
        this.state.zzabv = this.state.zzzx & ~this.state.zzzh;
        this.state.zzads = this.state.zzabv ^ this.state.zzads;
        this.state.zzadg = this.state.zzads ^ this.state.zzadg;
        this.state.zzabi = this.state.zzadg ^ this.state.zzabi;
        this.state.zzadg = this.state.zzabi | this.state.zzadt;
        this.state.zzadg = this.state.zzady ^ this.state.zzadg;
        this.state.zzadg = this.state.zzadg ^ this.state.zzabc;
        this.state.zzads = this.state.zzabg & ~this.state.zzadg;
        this.state.zzabi = this.state.zzadt & this.state.zzabi;
        this.state.zzabi = this.state.zzady ^ this.state.zzabi;
        this.state.zzabm = this.state.zzabi ^ this.state.zzabm;
        this.state.zzafe = this.state.zzabv ^ this.state.zzafe;
        this.state.zzabu = this.state.zzafe ^ this.state.zzabu;
        this.state.zzafh = this.state.zzabu ^ this.state.zzafh;
        this.state.zzaat = this.state.zzafh ^ this.state.zzaat;
        this.state.zzaak = this.state.zzaat ^ this.state.zzaak;
        this.state.zzaat = this.state.zzzm & ~this.state.zzaak;
        this.state.zzaat = this.state.zzaat & this.state.zzze;
        this.state.zzabu = this.state.zzzm & this.state.zzaak;
        this.state.zzafe = this.state.zzzm & ~this.state.zzaak;
        this.state.zzabv = this.state.zzzm & ~this.state.zzaak;
        this.state.zzzp = this.state.zzafh ^ this.state.zzzp;
        this.state.zzaev = this.state.zzzp ^ this.state.zzaev;
        this.state.zzzp = this.state.zzadt & ~this.state.zzzh;
        this.state.zzzp = this.state.zzaep ^ this.state.zzzp;
        this.state.zzzp = this.state.zzafa & ~this.state.zzzp;
        this.state.zzzp = this.state.zzaex ^ this.state.zzzp;
        this.state.zzzp = this.state.zzabz & ~this.state.zzzp;
        this.state.zzzp = this.state.zzaed ^ this.state.zzzp;
        this.state.zzzp = this.state.zzaaj & this.state.zzzp;
        this.state.zzzp = this.state.zzada ^ this.state.zzzp;
        this.state.zzaeh = this.state.zzzp ^ this.state.zzaeh;
        this.state.zzzp = this.state.zzaev | this.state.zzaeh;
        this.state.zzada = this.state.zzadt & ~this.state.zzzh;
        this.state.zzada = this.state.zzabo ^ this.state.zzada;
        this.state.zzadc = this.state.zzada ^ this.state.zzadc;
        this.state.zzadc = this.state.zzabz & ~this.state.zzadc;
        this.state.zzadc = this.state.zzafd ^ this.state.zzadc;
        this.state.zzadc = this.state.zzaaj & ~this.state.zzadc;
        this.state.zzadc = this.state.zzado ^ this.state.zzadc;
        this.state.zzaaw = this.state.zzadc ^ this.state.zzaaw;
        this.state.zzaeu = this.state.zzabc & this.state.zzaeu;
        this.state.zzabx = this.state.zzzi | this.state.zzabx;
        this.state.zzabx = this.state.zzzn ^ this.state.zzabx;
        this.state.zzzn = this.state.zzabk & this.state.zzabx;
        this.state.zzzn = this.state.zzadj ^ this.state.zzzn;
        this.state.zzaeu = this.state.zzzn ^ this.state.zzaeu;
        this.state.zzaeu = this.state.zzaeu | this.state.zzaam;
        this.state.zzaeu = this.state.zzaes ^ this.state.zzaeu;
        this.state.zzadn = this.state.zzaeu ^ this.state.zzadn;
        this.state.zzaeu = this.state.zzadn & ~this.state.zzacu;
        this.state.zzaes = this.state.zzacn | this.state.zzaeu;
        // zzaeu is zzadn & ~zzacu, so this step gives zzadn & zzacu. With zzadn 0b1100 and zzacu
        // 0b1010, zzaeu is 0b0100 and zzzn becomes 0b1000.
        this.state.zzzn = this.state.zzadn & ~this.state.zzaeu;
        this.state.zzadj = this.state.zzacn | this.state.zzzn;
        this.state.zzadc = this.state.zzacn | this.state.zzzn;
        this.state.zzadc = this.state.zzaeu ^ this.state.zzadc;
        this.state.zzado = this.state.zzaeg & ~this.state.zzadc;
        this.state.zzacz = this.state.zzaeu ^ this.state.zzacz;
        this.state.zzaeu = this.state.zzacz & this.state.zzaeg;
        this.state.zzafd = this.state.zzadn & ~this.state.zzacn;
        this.state.zzafd = this.state.zzacu ^ this.state.zzafd;
        this.state.zzada = this.state.zzacu ^ this.state.zzadn;
        this.state.zzace = this.state.zzada ^ this.state.zzace;
        this.state.zzabo = this.state.zzace & ~this.state.zzaeg;
        this.state.zzabo = this.state.zzadx ^ this.state.zzabo;
        this.state.zzabo = this.state.zzabo & ~this.state.zzzl;
        this.state.zzada = this.state.zzacn | this.state.zzada;
        this.state.zzado = this.state.zzada ^ this.state.zzado;
        this.state.zzadx = this.state.zzadn | this.state.zzacu;
        this.state.zzaed = this.state.zzacu & ~this.state.zzadn;
        this.state.zzaex = this.state.zzaed & this.state.zzaeg;
        this.state.zzaex = this.state.zzacu ^ this.state.zzaex;
        this.state.zzaex = this.state.zzaex & ~this.state.zzzl;
        this.state.zzaep = this.state.zzaed & ~this.state.zzacn;
        this.state.zzaep = this.state.zzaeg & ~this.state.zzaep;
        this.state.zzaep = this.state.zzace ^ this.state.zzaep;
        this.state.zzaay = this.state.zzaep ^ this.state.zzaay;
        this.state.zzade = this.state.zzaed ^ this.state.zzade;
        this.state.zzade = this.state.zzaeg & ~this.state.zzade;
        this.state.zzade = this.state.zzabr ^ this.state.zzade;
        this.state.zzade = this.state.zzade & ~this.state.zzzl;
        this.state.zzadj = this.state.zzaed ^ this.state.zzadj;
        this.state.zzabr = this.state.zzacn | this.state.zzaed;
        this.state.zzabr = this.state.zzadx ^ this.state.zzabr;
        this.state.zzabr = this.state.zzabr & this.state.zzaeg;
        this.state.zzabr = this.state.zzadc ^ this.state.zzabr;
        this.state.zzabo = this.state.zzabr ^ this.state.zzabo;
        this.state.zzabo = this.state.zzabo & ~this.state.zzabn;
        this.state.zzabr = this.state.zzacn | this.state.zzaed;
        this.state.zzabr = this.state.zzaeg & ~this.state.zzabr;
        this.state.zzabr = this.state.zzadj ^ this.state.zzabr;
        this.state.zzaed = this.state.zzadn | this.state.zzaed;
        this.state.zzafi = this.state.zzaed ^ this.state.zzafi;
        this.state.zzafi = this.state.zzafi & ~this.state.zzaeg;
        this.state.zzafi = this.state.zzacz ^ this.state.zzafi;
        this.state.zzafi = this.state.zzafi & ~this.state.zzzl;
        this.state.zzafi = this.state.zzabr ^ this.state.zzafi;
        // The last step masks zzafi by zzabn. This value stays in zzafi until process runs again.
        this.state.zzafi = this.state.zzabn & this.state.zzafi;
    }

    /**
     * The byte argument is never read. It only gives this public constructor a different signature
     * from the private one, which it delegates to.
     */
    public BitsliceNetwork(zzca state, byte unused) {
        this(state);
    }
}
