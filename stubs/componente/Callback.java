/* Stand-in for componente.Callback, an outside class the first commit imports but does not hold:
   an action handed to a window or panel and run when it finishes. */
package componente;

public abstract class Callback {

    public abstract void acao();
}
