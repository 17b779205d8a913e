package unnamed;

public abstract class HashCombiner {
    // scrambles the object's hash code to spread its bits
    public static int hash(Object obj) {
        return (int) (Integer.rotateLeft((int) ((obj == null ? 0 : obj.hashCode()) * -862048943L), 15) * 461845907L);
    }
}
