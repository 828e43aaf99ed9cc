package lotus.domino.console;

public interface IObjectFactory
{
        /** Creates a new object instance.
        */
        public Object createObject();
}
