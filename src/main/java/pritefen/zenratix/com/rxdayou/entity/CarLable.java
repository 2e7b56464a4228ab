/*
 * Twenty-six independent string lists, one field per letter A to Z, each with a getter and a
 * setter. Getters return the stored list itself and setters store the reference they are given, so
 * a caller's later changes to a list are visible through this object. No field is ever filled by
 * the class itself.
 */
package pritefen.zenratix.com.rxdayou.entity;

import java.util.List;

/**
 * Car brands grouped by the first letter of their pinyin, A to Z; a letter without brands is null.
 */
public class CarLable {
    /**
     * Every field starts as null and stays null until its setter is called; callers must check for
     * null before iterating.
     */
    private List<String> A;
    private List<String> B;
    private List<String> C;
    private List<String> D;
    private List<String> E;
    private List<String> F;
    private List<String> G;
    private List<String> H;
    private List<String> I;
    private List<String> J;
    private List<String> K;
    private List<String> L;
    private List<String> M;
    private List<String> N;
    private List<String> O;
    private List<String> P;
    private List<String> Q;
    private List<String> R;
    private List<String> S;
    private List<String> T;
    private List<String> U;
    private List<String> V;
    private List<String> W;
    private List<String> X;
    private List<String> Y;
    private List<String> Z;

    /**
     * Returns the stored reference, not a copy, so adding to the returned list changes this
     * object.
     */
    public List<String> getA() {
        return A;
    }

    /**
     * Replaces the whole list; passing null clears the letter again.
     */
    public void setA(List<String> a) {
        this.A = a;
    }

    public List<String> getB() {
        return B;
    }

    public void setB(List<String> b) {
        this.B = b;
    }

    public List<String> getC() {
        return C;
    }

    public void setC(List<String> c) {
        this.C = c;
    }

    public List<String> getD() {
        return D;
    }

    public void setD(List<String> d) {
        this.D = d;
    }

    public List<String> getE() {
        return E;
    }

    public void setE(List<String> e) {
        this.E = e;
    }

    public List<String> getF() {
        return F;
    }

    public void setF(List<String> f) {
        this.F = f;
    }

    public List<String> getG() {
        return G;
    }

    public void setG(List<String> g) {
        this.G = g;
    }

    public List<String> getH() {
        return H;
    }

    public void setH(List<String> h) {
        this.H = h;
    }

    public List<String> getI() {
        return I;
    }

    public void setI(List<String> i) {
        this.I = i;
    }

    public List<String> getJ() {
        return J;
    }

    public void setJ(List<String> j) {
        this.J = j;
    }

    public List<String> getK() {
        return K;
    }

    public void setK(List<String> k) {
        this.K = k;
    }

    public List<String> getL() {
        return L;
    }

    public void setL(List<String> l) {
        this.L = l;
    }

    public List<String> getM() {
        return M;
    }

    public void setM(List<String> m) {
        this.M = m;
    }

    public List<String> getN() {
        return N;
    }

    public void setN(List<String> n) {
        this.N = n;
    }

    public List<String> getO() {
        return O;
    }

    public void setO(List<String> o) {
        this.O = o;
    }

    public List<String> getP() {
        return P;
    }

    public void setP(List<String> p) {
        this.P = p;
    }

    public List<String> getQ() {
        return Q;
    }

    public void setQ(List<String> q) {
        this.Q = q;
    }

    public List<String> getR() {
        return R;
    }

    public void setR(List<String> r) {
        this.R = r;
    }

    public List<String> getS() {
        return S;
    }

    public void setS(List<String> s) {
        this.S = s;
    }

    public List<String> getT() {
        return T;
    }

    public void setT(List<String> t) {
        this.T = t;
    }

    public List<String> getU() {
        return U;
    }

    public void setU(List<String> u) {
        this.U = u;
    }

    public List<String> getV() {
        return V;
    }

    public void setV(List<String> v) {
        this.V = v;
    }

    public List<String> getW() {
        return W;
    }

    public void setW(List<String> w) {
        this.W = w;
    }

    public List<String> getX() {
        return X;
    }

    public void setX(List<String> x) {
        this.X = x;
    }

    public List<String> getY() {
        return Y;
    }

    public void setY(List<String> y) {
        this.Y = y;
    }

    public List<String> getZ() {
        return Z;
    }

    /**
     * The same pattern as the other twenty-five letters: the setter parameter differs from the
     * field only in case.
     */
    public void setZ(List<String> z) {
        this.Z = z;
    }
}
