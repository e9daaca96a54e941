package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A call of a script function with its arguments. */
public class Invocation extends Value {

    private final Signature signature;
    private List<Value> arguments = new ArrayList<>();

    public Invocation(Signature signature) {
        this.signature = signature;
    }

    /** The function called <code>name</code>: a value function, else a registered action; null if none. */
    public static Signature findSignature(String name) {
        Signature function = FunctionType.fromName(name);
        // Value functions are looked up first, so a registered action that shares a name with one
        // is never found here.
        return function != null ? function : ActionRegistry.getInstance().findFunction(name);
    }

    public Signature getSignature() {
        return signature;
    }

    public String getName() {
        return signature.getName();
    }

    public List<Value> getArguments() {
        return arguments;
    }

    public void setArguments(List<Value> arguments) {
        // The list is copied, so later changes to the caller's list do not reach the call.
        this.arguments = new ArrayList<>(arguments);
    }

    /** A call is evaluated each time, on the element it runs on. */
    public boolean isResolved() {
        return false;
    }

    @Override
    public Invocation getInvocation() {
        return this;
    }

    @Override
    public List<Value> getValues() {
        // A call stands as its own single value; the returned list cannot be changed.
        return List.of(this);
    }

    @Override
    public String getText() {
        // The name followed by the argument list's text, such as "max[a, b]".
        return getName() + arguments;
    }
}
