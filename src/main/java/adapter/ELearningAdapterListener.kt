package adapter

// What the e-learning rows report to their list.
interface ELearningAdapterListener
