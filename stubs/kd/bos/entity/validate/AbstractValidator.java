// Stand-in for the platform's validator base.
package kd.bos.entity.validate;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.ExtendedDataEntity;

public abstract class AbstractValidator {
    protected ExtendedDataEntity[] dataEntities;
    private final List<Message> messages = new ArrayList<>();

    public ExtendedDataEntity[] getDataEntities() {
        return dataEntities;
    }

    public void setDataEntities(ExtendedDataEntity[] dataEntities) {
        this.dataEntities = dataEntities;
    }

    public abstract void validate();

    public void addErrorMessage(ExtendedDataEntity row, String text) {
        messages.add(new Message(row, text, false));
    }

    public void addFatalErrorMessage(ExtendedDataEntity row, String text) {
        messages.add(new Message(row, text, true));
    }

    public List<Message> getMessages() {
        return messages;
    }

    public static class Message {
        public final ExtendedDataEntity row;
        public final String text;
        public final boolean fatal;

        Message(ExtendedDataEntity row, String text, boolean fatal) {
            this.row = row;
            this.text = text;
            this.fatal = fatal;
        }
    }
}
